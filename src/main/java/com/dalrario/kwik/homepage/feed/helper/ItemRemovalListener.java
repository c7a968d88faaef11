/*
 * Removes an item from a recycler adapter when notified, by looking up its index in the adapter's
 * items. A null adapter or an item not found is ignored.
 */
package com.dalrario.kwik.homepage.feed.helper;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.listener.OnItemRemovedListener;

public class ItemRemovalListener<T> implements OnItemRemovedListener<T> {

  private RecyclerAdapter adapter;

  public ItemRemovalListener(RecyclerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onRemoved(T itemData) {
    if (adapter == null) {
      return;
    }
    int index = adapter.getItems().indexOf(itemData);
    if (index != -1) {
      adapter.remove(index);
    }
  }
}
