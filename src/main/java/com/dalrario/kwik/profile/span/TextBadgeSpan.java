/*
 * Draws its own text at the span's start, then a rounded 14dp square with a tinted icon after it,
 * both vertically centred on the line. getSize measures the text and reserves its rounded-up
 * width, a 2dp gap and the icon. draw reuses that cached width, measuring it only if getSize has
 * not run.
 */
package com.dalrario.kwik.profile.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.util.DimenUtils;
import com.lsjwzh.widget.text.ReadMoreTextView;

public class TextBadgeSpan extends ReadMoreTextView.a_2 {

  private int radius;

  private String text;

  /**
   * Cached by getSize so the badge is drawn at the same offset the layout reserved.
   */
  private int textWidth;

  private RectF bounds;

  private int iconSize;

  private Drawable icon;

  private int gap;

  public TextBadgeSpan(String text, int drawableRes) {
    super(text);
    this.text = text;
    icon = DesignDrawables.getTintedDrawable(drawableRes, R.color.color_000000_alpha_54);
    radius = DimenUtils.dpToPx(2.0f);
    gap = DimenUtils.dpToPx(2.0f);
    iconSize = DimenUtils.dpToPx(14.0f);
    bounds = new RectF(0, 0, iconSize, iconSize);
    icon.setBounds(0, 0, iconSize, iconSize);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    // Example: text measuring 30.2px rounds up to 31; with a 42px icon and 6px gap the span
    // reserves 79px.
    textWidth = (int) Math.ceil(paint.measureText(this.text, 0, this.text.length()));
    return textWidth + iconSize + gap;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
    // A zero width means getSize has not run yet (or the text is empty), so the text is measured
    // here.
    if (textWidth == 0) {
      textWidth = (int) Math.ceil(paint.measureText(this.text, 0, this.text.length()));
    }
    // The span's own text is drawn, not the start..end range of the passed CharSequence.
    canvas.drawText(this.text, 0, this.text.length(), x, y, paint);
    // Colour and style belong to the shared text paint and are restored after the background fill.
    int color = paint.getColor();
    Paint.Style style = paint.getStyle();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // Vertical centre of the text line: y plus half of ascent+descent, with ascent negative.
    int height = (y + y + (fm.descent + fm.ascent)) / 2;
    canvas.save();
    // The badge starts one gap after the measured text.
    canvas.translate(x + textWidth + gap, height - iconSize / 2);
    paint.setColor(AppContext.get().getResources().getColor(R.color.color_000000_alpha_4));
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(bounds, radius, radius, paint);
    paint.setColor(color);
    paint.setStyle(style);
    canvas.restore();

    // Same centre again; the icon bounds match iconSize, so the icon sits exactly over the square.
    height = (2 * y + (fm.descent + fm.ascent)) / 2;
    canvas.save();
    canvas.translate(x + textWidth + gap, height - icon.getBounds().height() / 2);
    icon.draw(canvas);
    canvas.restore();
  }
}
