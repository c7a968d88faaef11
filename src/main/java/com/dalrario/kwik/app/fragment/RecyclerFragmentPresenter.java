package com.dalrario.kwik.app.fragment;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

/**
 * The plain tips of a list that also hears each change of its loading state
 * (onLoadingStateChanged): refreshTips shows the tip that fits the list now, refreshStatus stops
 * the pull-to-refresh spinner once no load runs.
 */
public class RecyclerFragmentPresenter extends DefaultTipsHelper {
  public RecyclerFragmentPresenter(RecyclerFragment fragment) {
    super(fragment, 0);
  }

  /** A load started (true) or ended (false). */
  public void onLoadingStateChanged(boolean loading) {
    refreshTips();
  }

  @Override
  public void showLoading(boolean firstPage) {
    super.showLoading(firstPage);
    onLoadingStateChanged(true);
  }

  @Override
  public void hideLoading() {
    super.hideLoading();
    onLoadingStateChanged(false);
  }

  /** The empty tip shows while a loaded list has no items. */
  public void refreshTips() {
    if (fragment.getPageList() == null || fragment.getPageList().isLoading()) {
      return;
    }
    if (fragment.getPageList().isEmpty() && fragment.getPageList().getLastResponse() != null) {
      showEmpty();
    } else {
      hideEmpty();
    }
  }

  public void refreshStatus() {
    if (fragment.getRefreshLayout() != null && fragment.getPageList() != null
        && !fragment.getPageList().isLoading()) {
      fragment.getRefreshLayout().setRefreshing(false);
    }
  }
}
