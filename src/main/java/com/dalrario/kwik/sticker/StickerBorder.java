/*
 * Draws a selection outline for a StickerDrawable. When isBorderVisible allows it, the sticker's
 * bounds are mapped to an axis-aligned canvas rectangle and stroked, and a small circle marks the
 * sticker's x/y position. Both shapes use one lazily built red stroke paint.
 */
package com.dalrario.kwik.sticker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

final class StickerBorder {

    private final StickerDrawable sticker;
    private Paint borderPaint;
    /**
     * Reused on every draw, so no rectangle is allocated per frame; mapBoundsToLocal overwrites it
     * each time.
     */
    private RectF borderRect = new RectF();

    StickerBorder(StickerDrawable sticker) {
        this.sticker = sticker;
    }

    public void drawBorder(Canvas canvas) {
        if (!this.isBorderVisible()) return;
        this.sticker.mapBoundsToLocal(this.borderRect);
        canvas.drawRect(this.borderRect, this.getBorderPaint());
        canvas.drawCircle(this.sticker.getX(), this.sticker.getY(), 6.0F, this.getBorderPaint());
    }

    private boolean isBorderVisible() {
        return false;
    }

    private Paint getBorderPaint() {
        if (this.borderPaint == null) {
            this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth(6.0F);
            this.borderPaint.setColor(Color.RED);
        }

        return this.borderPaint;
    }
}
