package com.dalrario.widget.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Diffs an old list against a new one: items are the same when equal (or, for an
 * IdentityComparable, the very same object), their content when equal (or, for a
 * ContentComparable, the same content).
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
        ? ((IdentityComparable) oldItem).isSameObject(newItem) : Objects.equals(oldItem, newItem);
  }

  @Override
  public boolean areContentsTheSame(int oldPosition, int newPosition) {
    T oldItem = oldList.get(oldPosition);
    T newItem = newList.get(newPosition);
    return oldItem instanceof ContentComparable
        ? ((ContentComparable) oldItem).isSameContent(newItem) : Objects.equals(oldItem, newItem);
  }
}
