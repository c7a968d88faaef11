package com.dalrario.kwik.mediapick;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;

/** Opens the gallery picker. */
public class MediaPickModuleBridgeImpl implements MediaPickModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildMediaPickIntent(MediaPickIntentParams params) {
    return new Intent(AppContext.get(), MediaPickActivity.class).putExtra(MediaPickFragment.KEY_PARAMS, params);
  }
}
