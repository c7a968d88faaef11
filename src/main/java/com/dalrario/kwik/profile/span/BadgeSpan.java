/*
 * Draws a 14dp rounded square in a faint fill colour with a tinted 14dp icon on top, vertically
 * centred on the surrounding text; the span passes empty text to its parent. getSize reserves the
 * icon width plus a 2dp gap, and draw offsets by that gap, so the gap sits before the badge.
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

public class BadgeSpan extends ReadMoreTextView.a_2 {

  /**
   * Fixed rectangle at the origin; draw moves the canvas instead of changing it.
   */
  private RectF bounds;

  private Drawable icon;

  private int iconSize;

  /**
   * Used as the corner radius of the background square.
   */
  private int padding;

  private int gap;

  public BadgeSpan(int drawableRes) {
    super("");
    icon = DesignDrawables.getTintedDrawable(drawableRes, R.color.color_000000_alpha_54);
    padding = DimenUtils.dpToPx(2.0f);
    gap = DimenUtils.dpToPx(2.0f);
    iconSize = DimenUtils.dpToPx(14.0f);
    bounds = new RectF(0, 0, iconSize, iconSize);
    icon.setBounds(0, 0, iconSize, iconSize);
  }

  @Override
  public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
    return iconSize + gap;
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
      int bottom, Paint paint) {
    // The paint is shared with the surrounding text, so its colour and style are saved here and
    // put back after the fill.
    int color = paint.getColor();
    Paint.Style style = paint.getStyle();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // y plus half of ascent+descent is the text's vertical centre, since ascent is negative.
    // Example: y 40, ascent -30, descent 8 gives (80 - 22) / 2 = 29; a 42px icon is then placed at
    // 29 - 21 = 8.
    int height = (y + y + (fm.descent + fm.ascent)) / 2;
    canvas.save();
    canvas.translate(x + gap, height - iconSize / 2);
    paint.setColor(AppContext.get().getResources().getColor(R.color.color_000000_alpha_4));
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(bounds, padding, padding, paint);
    paint.setColor(color);
    paint.setStyle(style);
    canvas.restore();

    // Same centre as above. The icon bounds equal iconSize, so the icon lines up exactly over the
    // background square.
    height = (2 * y + (fm.descent + fm.ascent)) / 2;
    canvas.save();
    canvas.translate(x + gap, height - icon.getBounds().height() / 2);
    icon.draw(canvas);
    canvas.restore();
  }
}
