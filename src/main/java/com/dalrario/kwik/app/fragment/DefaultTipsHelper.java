package com.dalrario.kwik.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;

/**
 * The plain tips of a list: a progress bar while the first page loads, an empty tip when a load
 * leaves no items, and an error tip whose retry button refreshes the list.
 */
public class DefaultTipsHelper extends TipsHelper {
  protected final RecyclerFragment fragment;
  private final int emptyTextRes;
  private View loadingView;
  private View emptyView;
  private View errorView;

  /**
   * @param emptyTextRes the text of the empty tip, or 0 for the default one
   */
  public DefaultTipsHelper(RecyclerFragment fragment, int emptyTextRes) {
    this.fragment = fragment;
    this.emptyTextRes = emptyTextRes;
  }

  private View inflate(int layout) {
    ViewGroup container = fragment.getView() == null
        ? null : (ViewGroup) fragment.getView().findViewById(R.id.tips_container);
    return LayoutInflater.from(fragment.getContext()).inflate(layout, container, false);
  }

  @Override
  public void showLoading(boolean firstPage) {
    hideError();
    hideEmpty();
    if (!firstPage || !fragment.getPageList().isEmpty()) {
      return;
    }
    if (loadingView == null) {
      loadingView = inflate(R.layout.tips_loading);
    }
    show(fragment, loadingView);
  }

  @Override
  public void hideLoading() {
    hide(fragment, loadingView);
  }

  @Override
  public void showEmpty() {
    if (emptyView == null) {
      emptyView = inflate(R.layout.tips_empty);
      if (emptyTextRes != 0) {
        ((TextView) emptyView.findViewById(R.id.title)).setText(emptyTextRes);
      }
    }
    show(fragment, emptyView);
    onShowEmpty(emptyView);
  }

  @Override
  public void hideEmpty() {
    hide(fragment, emptyView);
  }

  @Override
  public void showError(boolean firstPage, Throwable error) {
    if (errorView == null) {
      errorView = inflate(R.layout.tips_error);
      errorView.findViewById(R.id.retry).setOnClickListener(v -> {
        hideError();
        fragment.refresh();
      });
    }
    show(fragment, errorView);
    onShowError(errorView);
  }

  /** The empty tip is shown; subclasses fit its view to their page. */
  protected void onShowEmpty(View emptyView) {
  }

  /** The error tip is shown; subclasses fit its view to their page. */
  protected void onShowError(View errorView) {
  }

  @Override
  public void hideError() {
    hide(fragment, errorView);
  }
}
