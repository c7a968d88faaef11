package com.dalrario.kwik.log.exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

import java.util.List;

/** Logs the items of a list as its tracker finds them coming into view. */
public abstract class ExposureReporter<T> {
  private final RecyclerExposureTracker<T> tracker;

  protected ExposureReporter(RecyclerExposureTracker<T> tracker) {
    this.tracker = tracker;
    tracker.itemReporter = this;
  }

  /** items came into view, the first of them at position start of the list. */
  public abstract void reportItems(List<T> items, int start, boolean isScrolling);

  /** Starts following list, which fragment shows (a list reports a scroll after each layout). */
  public void register(RecyclerFragment fragment, RecyclerView list) {
    tracker.register(list);
  }

  public void unregister(RecyclerFragment fragment, RecyclerView list) {
    tracker.unregister();
  }
}
