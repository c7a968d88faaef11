package com.dalrario.kwik.mvedit.frame;

import android.graphics.Bitmap;

/** Draws frames laid over an MV as it renders: prepared once, asked a frame at each time, released. */
public interface FrameSource {
    /** The frame at the time (seconds; progress 0 to 1 of the MV), or null for none. */
    Bitmap renderFrame(float progress, double time);

    void prepare();

    void release();
}
