package com.dalrario.widget.diff;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a list diff's updates to an adapter, merging neighbouring updates of one kind; apply()
 * sends the last of them.
 */
public class AdapterUpdateCallback implements ListUpdateCallback {
  private final BatchingListUpdateCallback batch;

  /** list is the list that shows the adapter. */
  public AdapterUpdateCallback(RecyclerView.Adapter adapter, RecyclerView list) {
    this.batch = new BatchingListUpdateCallback(new AdapterListUpdateCallback(adapter));
  }

  @Override
  public void onInserted(int position, int count) {
    batch.onInserted(position, count);
  }

  @Override
  public void onRemoved(int position, int count) {
    batch.onRemoved(position, count);
  }

  @Override
  public void onMoved(int fromPosition, int toPosition) {
    batch.onMoved(fromPosition, toPosition);
  }

  @Override
  public void onChanged(int position, int count, Object payload) {
    batch.onChanged(position, count, payload);
  }

  public void apply() {
    batch.dispatchLastEvent();
  }
}
