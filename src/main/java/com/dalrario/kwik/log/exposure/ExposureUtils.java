package com.dalrario.kwik.log.exposure;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;

/** Helpers of the exposure trackers. */
public final class ExposureUtils {
  private ExposureUtils() {
  }

  /** The list's adapter as a RecyclerAdapter, or null when it is none. */
  public static RecyclerAdapter findRecyclerAdapter(RecyclerView.Adapter adapter) {
    return adapter instanceof RecyclerAdapter ? (RecyclerAdapter) adapter : null;
  }
}
