package com.dalrario.kwik.app.fragment.recycler.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of one item view of a {@link RecyclerAdapter}: its presenter and the host the
 * adapter made for it (null unless the adapter makes one).
 */
public class RecyclerHolder<T> extends RecyclerView.ViewHolder {
  public final RecyclerPresenter<T> presenter;
  private final BindHost bindHost;

  public RecyclerHolder(View itemView, RecyclerPresenter<T> presenter, BindHost bindHost) {
    super(itemView);
    this.presenter = presenter;
    this.bindHost = bindHost;
  }

  public BindHost getBindHost() {
    return bindHost;
  }

  /** What an adapter keeps for one item view beside its item, e.g. the page's player. */
  public static class BindHost {
  }
}
