package com.dalrario.kwik.log.exposure;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a list's scrolling and layout and hands the items that came into view to its reporter,
 * each item once: trackVisibleItems finds them, lastExposedIndex is the last one reported.
 */
public abstract class RecyclerExposureTracker<T> {
  protected ExposureReporter<T> itemReporter;
  protected int lastExposedIndex = -1;
  protected boolean isScrolling;
  private RecyclerView list;

  private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
      isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
      trackVisibleItems(view);
    }
  };

  /** Reports the items of view that came into view since the last call. */
  protected abstract void trackVisibleItems(RecyclerView view);

  void register(RecyclerView view) {
    unregister();
    list = view;
    lastExposedIndex = -1;
    view.addOnScrollListener(scrollListener);
  }

  void unregister() {
    if (list != null) {
      list.removeOnScrollListener(scrollListener);
      list = null;
    }
  }
}
