/*
 * Draws a resize handle at the bottom-right corner of a MosaicDrawable and resizes the drawable
 * while a finger drags it. The icon is built and scaled like the delete button but anchored to the
 * right and bottom edges. A down inside the corner square sets pressed. Each later move while
 * pressed turns the pointer's travel into whole-pixel steps for resizeBy, carrying fractions
 * between events. Up or cancel clears the press, and a lifting secondary pointer hands tracking to
 * one still down.
 */
package com.dalrario.kwik.mosaic.control;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.BitmapUtils;

public final class ZoomControl implements MosaicControl {
    private final Drawable icon;

    private float lastX, lastY;
    private boolean pressed;
    /**
     * -1 means no pointer has been chosen yet; lookups then fall back to the first pointer.
     */
    private int pointerId;
    private float fractionX;
    private float fractionY;

    public ZoomControl() {
        Drawable background = DesignDrawables.fromColor(R.color.color_ff6000);
        BitmapDrawable image = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_zoom);
        BitmapDrawable drawable = BitmapUtils.addPadding(image, MosaicControl.PADDING);
        icon = new LayerDrawable(new Drawable[]{background, drawable});
    }

    @Override
    public void draw(MosaicDrawable drawable, Canvas canvas) {
        int right = drawable.getBounds().right;
        int bottom = drawable.getBounds().bottom;

        // 计算位置
        icon.setBounds(right - PADDING - ICON_SIZE,
                bottom - PADDING - ICON_SIZE,
                right - PADDING,
                bottom - PADDING
        );

        canvas.save();
        {
            float scale = drawable.getScale();
            canvas.scale(scale, scale, icon.getBounds().centerX(), icon.getBounds().centerY());
            icon.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(MosaicDrawable drawable, MotionEvent event) {
        // Each event returns the press state from before it was handled, except a down, which
        // returns its own hit test. So the up that ends a press is still consumed.
        boolean consume = pressed;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = hitTest(drawable, event);
                // With no id set, the first move reads pointer index 0 through the Math.max
                // fallback.
                pointerId = -1;
                consume = pressed;

                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                pointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                int pointerCount = event.getPointerCount();

                // Picks the first pointer that is not lifting and rebases lastX and lastY on it,
                // so the next move does not jump.
                for (int i = 0; i < pointerCount; ++i) {
                    if (i != index) {
                        pointerId = event.getPointerId(i);
                        lastX = event.getX(i);
                        lastY = event.getY(i);
                        break;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (consume) {
                    int index = Math.max(0, event.findPointerIndex(pointerId));
                    float x = event.getX(index);
                    float y = event.getY(index);

                    // 计算偏移
                    float dx = x - lastX + fractionX;
                    float dy = y - lastY + fractionY;

                    // Example: dx 1.4 and dy -0.6 give offsets 1 and -1, each with a fraction of
                    // 0.4. Floor keeps the fractions in [0, 1) for negative drags too.
                    int offsetX = (int) Math.floor(dx);
                    int offsetY = (int) Math.floor(dy);
                    fractionX = dx - offsetX;
                    fractionY = dy - offsetY;

                    drawable.resizeBy(offsetX, offsetY);

                    lastX = x;
                    lastY = y;
                }
                break;
        }

        return consume;
    }

    private boolean hitTest(MosaicDrawable drawable, MotionEvent event) {
        Rect bounds = drawable.getBounds();
        int length = MosaicControl.ICON_SIZE + MosaicControl.PADDING * 2;
        // The hit square is ICON_SIZE plus twice PADDING on each side, flush with the bottom-right
        // of the bounds. It matches where draw places the icon, ignoring its scale.
        RectF target = new RectF(bounds.right - length, bounds.bottom - length, bounds.right, bounds.bottom);
        return target.contains(event.getX(), event.getY());
    }
}
