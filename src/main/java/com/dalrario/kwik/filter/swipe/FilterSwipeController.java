package com.dalrario.kwik.filter.swipe;

import android.view.View;

import com.dalrario.kwik.filter.FilterDownloader;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.widget.SwipeDetectorLayout;

import java.util.List;

/**
 * Changes the filter of a preview: a swipe left takes the next filter of the list, a swipe right
 * the one before (wrapping round); a filter picked elsewhere comes in through selectFilter. A
 * filter not yet downloaded is downloaded first and applied once it is there, if it is still the
 * one chosen then.
 */
public class FilterSwipeController {
  /** Where the filters come from and where the chosen one goes. */
  public interface FilterSource {
    Filter getSelectedFilter();

    List<Filter> getFilters();

    void applyFilter(Filter filter);
  }

  /** Hears each filter applied. */
  public interface OnFilterChangedListener {
    void onFilterChanged(Filter filter);
  }

  private final FilterSource source;
  private SwipeDetectorLayout.OnSwipeListener swipeListener;
  private OnFilterChangedListener changedListener;

  public FilterSwipeController(SwipeDetectorLayout layout, View view, FilterSource source) {
    this.source = source;
    layout.setEnabled(true);
    layout.setOnSwipeListener(new SwipeDetectorLayout.OnSwipeListener() {
      @Override
      public void onSwipeLeft(int index) {
        Filter next = FilterManager.getNextFilter(source.getSelectedFilter(), source.getFilters());
        if (next != null) {
          selectFilter(next);
        }
        if (swipeListener != null) {
          swipeListener.onSwipeLeft(index);
        }
      }

      @Override
      public void onSwipeRight(int index) {
        Filter previous = FilterManager.getPreviousFilter(source.getSelectedFilter(), source.getFilters());
        if (previous != null) {
          selectFilter(previous);
        }
        if (swipeListener != null) {
          swipeListener.onSwipeRight(index);
        }
      }

      @Override
      public void onScroll(float dpX, int index) {
        if (swipeListener != null) {
          swipeListener.onScroll(dpX, index);
        }
      }
    });
  }

  public void setSwipeListener(SwipeDetectorLayout.OnSwipeListener swipeListener) {
    this.swipeListener = swipeListener;
  }

  public void setOnFilterChangedListener(OnFilterChangedListener changedListener) {
    this.changedListener = changedListener;
  }

  public void selectFilter(Filter filter) {
    FilterDownloader downloader = FilterManager.getInstance();
    downloader.setCurrentFilter(filter);
    if (FilterManager.isDownloaded(filter)) {
      apply(filter);
      return;
    }
    downloader.startDownload(filter, new FilterDownloader.DownloadListener() {
      @Override
      public void onFailure(Filter failed, Throwable throwable) {
      }

      @Override
      public void onProgress(Filter downloading, int soFar, int total) {
      }

      @Override
      public void onStart(Filter downloaded) {
        if (downloaded.equals(downloader.getCurrentFilter())) {
          apply(downloaded);
        }
      }
    });
  }

  private void apply(Filter filter) {
    source.applyFilter(filter);
    if (changedListener != null) {
      changedListener.onFilterChanged(filter);
    }
  }
}
