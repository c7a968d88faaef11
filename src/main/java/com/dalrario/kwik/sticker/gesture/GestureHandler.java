package com.dalrario.kwik.sticker.gesture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dalrario.kwik.sticker.StickerDrawable;

/**
 * The touch handling of one sticker: one finger drags it, two fingers scale and rotate it, and a
 * selected sticker shows a frame around its content.
 */
public final class GestureHandler {
    private final StickerDrawable sticker;
    private final RectF frame = new RectF();
    private Paint framePaint;
    private float lastSpan;
    private float lastAngle;
    private boolean twoFingers;

    public GestureHandler(StickerDrawable sticker) {
        this.sticker = sticker;
    }

    /** Draws the frame in the sticker's own space (origin at its centre), when selected. */
    public void draw(Canvas canvas) {
        if (!sticker.isSelected() || sticker.isLocked()) {
            return;
        }
        if (framePaint == null) {
            framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(0xffffffff);
            framePaint.setStrokeWidth(2);
        }
        float halfWidth = sticker.getIntrinsicWidth() / 2.0f;
        float halfHeight = sticker.getIntrinsicHeight() / 2.0f;
        frame.set(-halfWidth, -halfHeight, halfWidth, halfHeight);
        canvas.drawRect(frame, framePaint);
    }

    /** A selected sticker is hit anywhere in the box around its scaled, rotated content. */
    public boolean hitTest(float x, float y) {
        RectF box = new RectF();
        sticker.mapBoundsToLocal(box);
        return box.contains(x, y);
    }

    public void onDown(MotionEvent ev) {
        twoFingers = false;
    }

    public boolean onSingleTapUp(MotionEvent ev) {
        return false;
    }

    /** One finger moves the sticker; two fingers scale it by their spread and turn it. */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (sticker.isLocked()) {
            return false;
        }
        if (e2.getPointerCount() >= 2) {
            float dx = e2.getX(1) - e2.getX(0);
            float dy = e2.getY(1) - e2.getY(0);
            float span = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            if (twoFingers && lastSpan > 0) {
                sticker.scaleBy(span / lastSpan);
                sticker.rotateBy(angle - lastAngle);
            }
            twoFingers = true;
            lastSpan = span;
            lastAngle = angle;
        } else if (!twoFingers) {
            sticker.moveBy(-distanceX, -distanceY);
        }
        return true;
    }

    public void onPointerUp(MotionEvent ev) {
        lastSpan = 0;
    }

    public void onUp(MotionEvent ev) {
        twoFingers = false;
        lastSpan = 0;
    }
}
