/*
 * Contract for a control drawn over a MosaicDrawable: draw paints it onto the canvas, and onTouch
 * returns whether the control consumed the event.
 */
package com.dalrario.kwik.mosaic.control;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.util.DimenUtils;

public interface MosaicControl {
    /**
     * 控制元素大小
     */
    int ICON_SIZE = DimenUtils.dpToPx(20f);

    /**
     * 与控制元素四周距离
     */
    int PADDING = DimenUtils.dpToPx(8f);

    void draw(MosaicDrawable drawable, Canvas canvas);

    boolean onTouch(MosaicDrawable mosaic, MotionEvent event);
}
