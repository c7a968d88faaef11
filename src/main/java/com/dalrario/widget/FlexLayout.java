package com.dalrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child doesn't
 * fit; children are horizontalInterval apart within a row, rows verticalInterval apart.
 */
public class FlexLayout extends ViewGroup {
  private int horizontalInterval;
  private int verticalInterval;

  public FlexLayout(Context context) {
    super(context);
  }

  public FlexLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHorizontalInterval(int interval) {
    horizontalInterval = interval;
    requestLayout();
  }

  public void setVerticalInterval(int interval) {
    verticalInterval = interval;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
    boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
    int x = 0;
    int rowHeight = 0;
    int height = 0;
    int width = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      int childWidth = child.getMeasuredWidth();
      if (x > 0 && bounded && x + horizontalInterval + childWidth > maxWidth) {
        height += rowHeight + verticalInterval;
        x = 0;
        rowHeight = 0;
      }
      x += (x > 0 ? horizontalInterval : 0) + childWidth;
      width = Math.max(width, x);
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
    }
    height += rowHeight;
    setMeasuredDimension(
        resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
        resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int maxRight = r - l - getPaddingRight();
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int rowHeight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      int childWidth = child.getMeasuredWidth();
      if (x > getPaddingLeft() && x + childWidth > maxRight) {
        x = getPaddingLeft();
        y += rowHeight + verticalInterval;
        rowHeight = 0;
      }
      child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
      x += childWidth + horizontalInterval;
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
    }
  }
}
