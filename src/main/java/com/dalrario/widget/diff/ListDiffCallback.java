package com.dalrario.widget.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * The diff of two lists of items: the same item where IdentityComparable says so (otherwise where
 * equals does), with the same content where ContentComparable says so (otherwise equals).
 */
public class ListDiffCallback<T> extends DiffUtil.Callback {
  private final List<T> oldItems;
  private final List<T> newItems;

  public ListDiffCallback(List<T> oldItems, List<T> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override
  public int getOldListSize() {
    return oldItems.size();
  }

  @Override
  public int getNewListSize() {
    return newItems.size();
  }

  @Override
  public boolean areItemsTheSame(int oldPosition, int newPosition) {
    T item = oldItems.get(oldPosition);
    T other = newItems.get(newPosition);
    return item instanceof IdentityComparable ? ((IdentityComparable) item).isSameObject(other) : item.equals(other);
  }

  @Override
  public boolean areContentsTheSame(int oldPosition, int newPosition) {
    T item = oldItems.get(oldPosition);
    T other = newItems.get(newPosition);
    return item instanceof ContentComparable ? ((ContentComparable) item).isSameContent(other) : item.equals(other);
  }
}
