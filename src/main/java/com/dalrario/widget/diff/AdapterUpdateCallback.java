package com.dalrario.widget.diff;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.BatchingListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Takes a diff's updates (DiffResult.dispatchUpdatesTo) for an adapter, joining neighbouring ones of
 * a kind; commit() hands the last of them on. list is the RecyclerView that shows the adapter
 * (may be null).
 */
public class AdapterUpdateCallback extends BatchingListUpdateCallback {
  public AdapterUpdateCallback(RecyclerView.Adapter<?> adapter, RecyclerView list) {
    super(new AdapterListUpdateCallback(adapter));
  }

  public void commit() {
    dispatchLastEvent();
  }
}
