package com.dalrario.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps of space px between the cells of a grid, none at its outer edges. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
  private final int space;

  public GridSpaceItemDecoration(int space) {
    this.space = space;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
      return;
    }
    int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    int position = parent.getChildAdapterPosition(view);
    if (position < 0) {
      return;
    }
    int column = position % spanCount;
    outRect.left = column * space / spanCount;
    outRect.right = space - (column + 1) * space / spanCount;
    outRect.top = position < spanCount ? 0 : space;
  }
}
