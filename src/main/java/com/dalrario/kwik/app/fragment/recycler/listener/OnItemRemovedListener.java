package com.dalrario.kwik.app.fragment.recycler.listener;

/** Hears that an item has been removed from a list. */
public interface OnItemRemovedListener<T> {
  void onRemoved(T item);
}
