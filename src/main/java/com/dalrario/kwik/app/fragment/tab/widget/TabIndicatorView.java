package com.dalrario.kwik.app.fragment.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/** A tab's title, with a dot at its top right corner while the dot has a colour (0: none). */
public class TabIndicatorView extends TextView {
  private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int dotColor;

  public TabIndicatorView(Context context) {
    super(context);
  }

  public void setDotColor(int color) {
    dotColor = color;
    dotPaint.setColor(color);
    invalidate();
  }

  public int getDotColor() {
    return dotColor;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (dotColor != 0) {
      float radius = getResources().getDisplayMetrics().density * 3;
      float textEnd = (getWidth() + getPaint().measureText(String.valueOf(getText()))) / 2;
      canvas.drawCircle(textEnd + radius * 2, getHeight() / 3f, radius, dotPaint);
    }
  }
}
