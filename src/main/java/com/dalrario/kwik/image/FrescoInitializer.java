package com.dalrario.kwik.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * The one-time set up of Fresco, the image library behind {@link KwaiImageView}. It runs on Java
 * code only (no native libraries, no SoLoader): pooled memory on the Java heap and the platform's
 * bitmap decoding.
 */
public final class FrescoInitializer {
  private FrescoInitializer() {
  }

  /** Sets Fresco up once; later calls do nothing. */
  public static synchronized void init(Context context) {
    if (Fresco.hasBeenInitialized()) {
      return;
    }
    ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context.getApplicationContext())
        .experiment().setNativeCodeDisabled(true)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .setDownsampleEnabled(true)
        .build();
    Fresco.initialize(context.getApplicationContext(), config, DraweeConfig.newBuilder().build(), false);
  }
}
