package com.dalrario.kwik.app.fragment;

import android.view.View;

import com.dalrario.kwik.R;

/** A panel whose tools sit in a bar at the bottom (its bottom_bar_layout), the preview visible above it. */
public class BottomPanelFragment extends PanelFragment {
  @Override
  protected View getBottomBar() {
    return getView() == null ? null : getView().findViewById(R.id.bottom_bar_layout);
  }
}
