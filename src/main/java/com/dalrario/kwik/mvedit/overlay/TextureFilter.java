package com.dalrario.kwik.mvedit.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.dalrario.kwik.mvedit.frame.FrameSource;
import com.kwai.video.editorsdk2.ExternalFilterRequest;

/**
 * Lays a frame source over an MV's frames: at each frame its bitmap becomes a texture, which the
 * caller draws and deletes.
 */
public class TextureFilter {
    private final FrameSource source;
    private boolean prepared;

    public TextureFilter(FrameSource source) {
        this.source = source;
    }

    /** The texture of the source's frame at the request's time; 0 when it has none. */
    public int processFrame(ExternalFilterRequest request) {
        if (source == null) {
            return 0;
        }
        if (!prepared) {
            source.prepare();
            prepared = true;
        }
        Bitmap bitmap = source.renderFrame(0, request.getRenderPos());
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture[0];
    }

    public void release() {
        if (source != null) {
            source.release();
        }
    }
}
