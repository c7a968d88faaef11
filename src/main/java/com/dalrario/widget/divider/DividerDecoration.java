package com.dalrario.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Draws a divider drawable under each item of a vertical list, the last item's optionally. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
  private Drawable divider;
  private boolean drawLast = true;

  public DividerDecoration(Context context) {
  }

  public void setDivider(Drawable divider) {
    this.divider = divider;
  }

  public void setDrawLast(boolean drawLast) {
    this.drawLast = drawLast;
  }

  private boolean hasDivider(View view, RecyclerView parent) {
    if (divider == null) {
      return false;
    }
    int position = parent.getChildAdapterPosition(view);
    return position != RecyclerView.NO_POSITION
        && (drawLast || position < parent.getAdapter().getItemCount() - 1);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.set(0, 0, 0, hasDivider(view, parent) ? divider.getIntrinsicHeight() : 0);
  }

  @Override
  public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (hasDivider(child, parent)) {
        int top = child.getBottom();
        divider.setBounds(parent.getPaddingLeft(), top,
            parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
        divider.draw(canvas);
      }
    }
  }
}
