package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between a list's items (itemSpacing) and before the first and after the last (edgeSpacing),
 * along the list's orientation: 0 horizontal, 1 vertical.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int orientation;
  private final int itemSpacing;
  private final int edgeSpacing;

  public SpacingItemDecoration(int orientation, int itemSpacing, int edgeSpacing) {
    this.orientation = orientation;
    this.itemSpacing = itemSpacing;
    this.edgeSpacing = edgeSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int count = state.getItemCount();
    int before = position == 0 ? edgeSpacing : itemSpacing / 2;
    int after = position == count - 1 ? edgeSpacing : itemSpacing - itemSpacing / 2;
    if (orientation == 0) {
      outRect.set(before, 0, after, 0);
    } else {
      outRect.set(0, before, 0, after);
    }
  }
}
