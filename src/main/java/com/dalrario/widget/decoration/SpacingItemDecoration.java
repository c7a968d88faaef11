package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces a list's items: spacing between two items, edgeSpacing before the first and after the
 * last, along the list (orientation 0: horizontal, 1: vertical).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int orientation;
  private final int spacing;
  private final int edgeSpacing;

  public SpacingItemDecoration(int orientation, int spacing, int edgeSpacing) {
    this.orientation = orientation;
    this.spacing = spacing;
    this.edgeSpacing = edgeSpacing;
  }

  /** For a vertical list. */
  public SpacingItemDecoration(int spacing, int edgeSpacing) {
    this(1, spacing, edgeSpacing);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int count = state.getItemCount();
    int before = position == 0 ? edgeSpacing : spacing / 2;
    int after = position == count - 1 ? edgeSpacing : spacing - spacing / 2;
    if (orientation == 0) {
      outRect.set(before, 0, after, 0);
    } else {
      outRect.set(0, before, 0, after);
    }
  }
}
