/*
 * Inline span that draws only a tinted icon. It reserves the icon size plus a leading padding in
 * the line, and it leaves the font metrics untouched, so the line height follows the surrounding
 * text.
 */
package com.dalrario.kwik.detail.slide.base.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.util.DimenUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class IconSpan extends ReadMoreTextView.a_2 {
    private Drawable icon;
    private int iconPadding;
    private int iconSize;

    public IconSpan(int iconRes) {
        super("");
        // The bounds set below stay at 0..iconSize, and draw reads the icon's height from them.
        this.icon = DesignDrawables.getTintedDrawable(iconRes, R.color.color_ffffff_alpha_54);
        this.iconPadding = DimenUtils.dpToPx(2.0f);
        this.iconSize = DimenUtils.dpToPx(14.0f);
        this.icon.setBounds(0, 0, this.iconSize, this.iconSize);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is padding plus icon. For example, if the two conversions give 4 and 28, the span
        // is 32 px wide, and draw places the icon at x + padding.
        return this.iconSize + this.iconPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int transY = ((((fontMetricsInt.ascent + y) + fontMetricsInt.descent) + y) / 2) - (this.iconSize / 2);
        canvas.save();
        canvas.translate(this.iconPadding + x, transY);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        canvas.restore();
        // Vertically center the icon on the text line.
        int iconTransY = ((((fontMetricsInt.ascent + y) + fontMetricsInt.descent) + y) / 2) - (this.icon.getBounds().height() / 2);
        canvas.save();
        canvas.translate(this.iconPadding + x, iconTransY);
        this.icon.draw(canvas);
        canvas.restore();
    }
}
