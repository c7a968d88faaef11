package com.dalrario.widget.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diffs two lists: items are the same by IdentityComparable.isSameObject where they have it (else
 * equals), with the same content by ContentComparable.isSameContent (else equals).
 */
public class ListDiffCallback<T> extends DiffUtil.Callback {
  private final List<T> oldList;
  private final List<T> newList;

  public ListDiffCallback(List<T> oldList, List<T> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public int getOldListSize() {
    return oldList == null ? 0 : oldList.size();
  }

  @Override
  public int getNewListSize() {
    return newList == null ? 0 : newList.size();
  }

  @Override
  public boolean areItemsTheSame(int oldPosition, int newPosition) {
    T oldItem = oldList.get(oldPosition);
    T newItem = newList.get(newPosition);
    return oldItem instanceof IdentityComparable
        ? ((IdentityComparable) oldItem).isSameObject(newItem) : oldItem.equals(newItem);
  }

  @Override
  public boolean areContentsTheSame(int oldPosition, int newPosition) {
    T oldItem = oldList.get(oldPosition);
    T newItem = newList.get(newPosition);
    return oldItem instanceof ContentComparable
        ? ((ContentComparable) oldItem).isSameContent(newItem) : oldItem.equals(newItem);
  }
}
