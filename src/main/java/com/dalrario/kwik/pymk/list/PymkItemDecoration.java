package com.dalrario.kwik.pymk.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps spacing pixels on both sides of each user card of a horizontal list. */
public class PymkItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public PymkItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.set(spacing, 0, spacing, 0);
  }
}
