package com.dalrario.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalrario.util.DimenUtils;

/** A row of dots, one a page, the current page's dot filled white and the others grey. */
public class PageIndicator extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int radius = DimenUtils.dpToPx(3);
  private final int gap = DimenUtils.dpToPx(6);
  private int itemCount;
  private int pageIndex;

  public PageIndicator(Context context) {
    super(context);
  }

  public PageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setItemCount(int count) {
    itemCount = count;
    pageIndex = Math.min(pageIndex, Math.max(0, count - 1));
    invalidate();
  }

  public void setPageIndex(int index) {
    pageIndex = index;
    invalidate();
  }

  public int getPageIndex() {
    return pageIndex;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = itemCount * radius * 2 + Math.max(0, itemCount - 1) * gap;
    float x = (getWidth() - width) / 2f + radius;
    for (int i = 0; i < itemCount; i++) {
      paint.setColor(i == pageIndex ? Color.WHITE : Color.GRAY);
      canvas.drawCircle(x, getHeight() / 2f, radius, paint);
      x += radius * 2 + gap;
    }
  }
}
