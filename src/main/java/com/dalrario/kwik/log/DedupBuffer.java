package com.dalrario.kwik.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers log items, keeping only those the subclass calls unique, until flush hands them on.
 */
public abstract class DedupBuffer<T> {
  protected final List<T> buffer = new ArrayList<>();

  public void add(T item) {
    if (isUnique(item)) {
      buffer.add(item);
    }
  }

  /** Hands the buffered items to addItems and empties the buffer. */
  public void flush() {
    if (buffer.isEmpty()) {
      return;
    }
    List<T> items = new ArrayList<>(buffer);
    buffer.clear();
    addItems(items);
  }

  public void clear() {
    buffer.clear();
  }

  protected abstract boolean isUnique(T item);

  protected abstract void addItems(List<T> items);
}
