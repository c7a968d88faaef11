package com.dalrario.widget.diff;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a list diff's updates to an adapter. When rows come in at the top of a list scrolled to
 * its top, the list stays at the top, so that they show.
 */
public class AdapterUpdateCallback implements ListUpdateCallback {
  private final RecyclerView.Adapter<?> adapter;
  private final RecyclerView recyclerView;

  public AdapterUpdateCallback(RecyclerView.Adapter<?> adapter, RecyclerView recyclerView) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  @Override
  public void onInserted(int position, int count) {
    boolean atTop = position == 0 && recyclerView != null
        && recyclerView.getLayoutManager() instanceof LinearLayoutManager
        && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 0;
    adapter.notifyItemRangeInserted(position, count);
    if (atTop) {
      recyclerView.scrollToPosition(0);
    }
  }

  @Override
  public void onRemoved(int position, int count) {
    adapter.notifyItemRangeRemoved(position, count);
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    adapter.notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void onChanged(int position, int count, Object payload) {
    adapter.notifyItemRangeChanged(position, count, payload);
  }

  /**
   * Ends a diff's updates. DiffUtil hands each one on as it dispatches (it batches a plain callback
   * itself), so nothing is left to do.
   */
  public void commit() {
  }
}
