/*
 * Draws a delete button at the top-left corner of a MosaicDrawable and asks that drawable to
 * remove itself when it is tapped. The icon is an orange background layered under a padded bitmap.
 * draw places it as an ICON_SIZE square, PADDING in from the corner, and scales it about its own
 * center by the drawable's scale. onTouch keeps a pressed flag across the gesture: the down must
 * land in the corner region, and only a matching up inside that region triggers requestRemoval.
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

public final class DeleteControl implements MosaicControl {
    /**
     * 控制元素
     */
    private final Drawable icon;

    /**
     * 按下
     */
    private boolean pressed;

    public DeleteControl() {
        Drawable background = DesignDrawables.fromColor(R.color.color_ff6000);
        BitmapDrawable image = (BitmapDrawable) ResourceUtils.getDrawable(R.drawable.ic_poster_delete);
        BitmapDrawable drawable = BitmapUtils.addPadding(image, MosaicControl.PADDING);
        // The background layer comes first, so the padded bitmap is painted over it.
        icon = new LayerDrawable(new Drawable[]{background, drawable});
    }

    @Override
    public void draw(MosaicDrawable drawable, Canvas canvas) {
        int left = drawable.getBounds().left;
        int top = drawable.getBounds().top;

        // 计算位置
        icon.setBounds(left + PADDING,
                top + PADDING,
                left + PADDING + ICON_SIZE,
                top + PADDING + ICON_SIZE
        );

        canvas.save();
        {
            float scale = drawable.getScale();
            // Scaling about the icon's own center keeps its on-screen size in step with the
            // drawable's scale without shifting it away from the corner.
            canvas.scale(scale, scale, icon.getBounds().centerX(), icon.getBounds().centerY());
            icon.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouch(MosaicDrawable drawable, MotionEvent event) {
        // The result starts from the press state left by earlier events. Moves during a press are
        // therefore consumed, and moves without a press are passed on.
        boolean consume = pressed;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                pressed = hitTest(drawable, event);
                consume = pressed;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Removal fires on up only when both the down and the release hit the icon;
                // a cancel just clears the press.
                if (consume) {
                    pressed = false;
                    if (event.getAction() == MotionEvent.ACTION_UP && hitTest(drawable, event)) {
                        drawable.requestRemoval();
                    }
                }
                break;
        }

        return consume;
    }

    private boolean hitTest(MosaicDrawable drawable, MotionEvent event) {
        Rect bounds = drawable.getBounds();
        // The hit square covers the icon plus its padding on both sides, 20 + 2 × 8 = 36 dp wide,
        // anchored at the bounds' top-left. It ignores the scale that draw applies.
        int length = MosaicControl.ICON_SIZE + MosaicControl.PADDING * 2;
        RectF target = new RectF(bounds.left, bounds.top, bounds.left + length, bounds.top + length);
        return target.contains(event.getX(), event.getY());
    }
}
