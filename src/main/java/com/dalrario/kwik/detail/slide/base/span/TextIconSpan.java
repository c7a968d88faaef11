/*
 * Inline span that draws its own text at the baseline and then a tinted icon after a fixed gap,
 * vertically centred on the line. getSize measures the text and caches its width in textWidth,
 * which draw uses to place the icon. draw measures again only if that cache is still zero, so it
 * also works when getSize was not called first.
 */
package com.dalrario.kwik.detail.slide.base.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.util.DimenUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class TextIconSpan extends ReadMoreTextView.a_2 {
    private String text;
    private Drawable icon;
    private int textWidth;
    private int iconGap;
    private int iconSize;

    public TextIconSpan(String text, int iconRes) {
        super(text);
        this.text = text;
        this.icon = DesignDrawables.getTintedDrawable(iconRes, R.color.color_ffffff_alpha_54);
        this.iconGap = DimenUtils.dpToPx(3.0f);
        this.iconSize = DimenUtils.dpToPx(16.0f);
        this.icon.setBounds(0, 0, this.iconSize, this.iconSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measures the stored text, not the start..end range of the passed CharSequence. For
        // example, 40.3 px rounds up to 41, and with a 6 px gap and a 32 px icon the span is 79 px
        // wide.
        this.textWidth = (int) Math.ceil(paint.measureText(this.text, 0, this.text.length()));
        return (this.textWidth + this.iconGap) + this.iconSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (this.textWidth == 0) {
            this.textWidth = (int) Math.ceil(paint.measureText(this.text, 0, this.text.length()));
        }
        canvas.drawText(this.text, 0, this.text.length(), x, y, paint);
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int textTransY = ((((fontMetricsInt.ascent + y) + fontMetricsInt.descent) + y) / 2) - (this.iconSize / 2);
        canvas.save();
        canvas.translate((this.textWidth + x) + this.iconGap, textTransY);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        canvas.restore();
        // Draw the icon after the text, vertically centered on the line.
        int iconTransY = ((((fontMetricsInt.ascent + y) + fontMetricsInt.descent) + y) / 2) - (this.icon.getBounds().height() / 2);
        canvas.save();
        // The icon's left edge is textWidth + gap past x, which matches the width getSize
        // reported.
        canvas.translate((this.textWidth + x) + this.iconGap, iconTransY);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
