/*
 * Draws a dashed frame for a MosaicDrawable and moves the drawable by the distance a finger drags.
 * The frame's inset puts its edges through the centers of the corner icons, and its dash, gap and
 * stroke width grow with the drawable's scale. onTouch follows one pointer by id and turns each
 * float delta into whole-pixel offsets for offsetBy. It keeps the leftover fractions so sub-pixel
 * movement is not lost, and when that pointer lifts, tracking moves to another finger.
 */
package com.dalrario.kwik.mosaic.control;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

public final class DragControl implements MosaicControl {
    private static final int DASH_LENGTH = DimenUtils.dpToPx(3f);
    private static final int DASH_GAP = DimenUtils.dpToPx(3f);
    private static final int STROKE_WIDTH = DimenUtils.dpToPx(1f);

    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int pointerId;
    /**
     * Sub-pixel remainders, each in [0, 1), carried into the next delta.
     */
    private float fractionX, fractionY;
    private float lastX, lastY;

    /**
     * 上次缩放
     */
    private float lastScale;

    public DragControl() {
        paint.setColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_82));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(MosaicDrawable drawable, Canvas canvas) {
        rect.set(drawable.getBounds());
        // An inset of PADDING + ICON_SIZE/2 on each side runs the line through the centers of the
        // corner controls' icons.
        rect.inset(MosaicControl.PADDING + MosaicControl.ICON_SIZE / 2f,
                MosaicControl.PADDING + MosaicControl.ICON_SIZE / 2f
        );

        float scale = drawable.getScale();

        // The DashPathEffect is rebuilt only when the scale changes. lastScale starts at 0, so the
        // first draw with a nonzero scale sets it up.
        if (lastScale != scale) {
            float length = DASH_LENGTH * scale;
            float gap = DASH_GAP * scale;
            float width = STROKE_WIDTH * scale;

            lastScale = scale;
            paint.setPathEffect(new DashPathEffect(new float[]{length, gap}, 0f));
            paint.setStrokeWidth(width);
        }

        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouch(MosaicDrawable drawable, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                lastX = event.getX();
                lastY = event.getY();
                pointerId = event.getPointerId(0);
                return true;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // If the tracked id is absent from this event, findPointerIndex returns -1 and the
                // first pointer is used instead.
                int index = Math.max(0, event.findPointerIndex(pointerId));

                float dx = event.getX(index) - lastX + fractionX;
                float dy = event.getY(index) - lastY + fractionY;
                // Example: dx = 2.7 gives x = 2 and a fraction of 0.7. A next raw delta of 0.5
                // becomes 1.2, giving x = 1 and a fraction of 0.2. Floor rather than a cast keeps
                // negative deltas right: -0.3 gives -1 and a fraction of 0.7.
                int x = (int) Math.floor(dx);
                int y = (int) Math.floor(dy);
                fractionX = dx - x;
                fractionY = dy - y;

                drawable.offsetBy(x, y);

                lastX = event.getX(index);
                lastY = event.getY(index);
                return true;

            case MotionEvent.ACTION_POINTER_UP:

                int upIndex = event.getActionIndex();
                int pointerCount = event.getPointerCount();

                // Rebases on the first pointer other than the lifting one, so the next move
                // continues from its position instead of jumping.
                for (int i = 0; i < pointerCount; i++) {
                    if (i != upIndex) {
                        pointerId = event.getPointerId(i);
                        lastX = event.getX(i);
                        lastY = event.getY(i);
                        break;
                    }
                }
                return true;
        }

        // Every action is consumed, including ones not handled above.
        return true;
    }
}
