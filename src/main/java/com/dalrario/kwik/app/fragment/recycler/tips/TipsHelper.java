package com.dalrario.kwik.app.fragment.recycler.tips;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

/**
 * The tips a list shows over its items: loading, empty and error. This base shows none; see
 * DefaultTipsHelper for the plain ones. The static show/hide put any view in the tips area.
 */
public class TipsHelper {

  /** Puts the view over the fragment's list, once. */
  public static void show(RecyclerFragment fragment, View tipsView) {
    ViewGroup container = tipsContainer(fragment);
    if (container == null || tipsView == null) {
      return;
    }
    if (tipsView.getParent() != container) {
      if (tipsView.getParent() instanceof ViewGroup) {
        ((ViewGroup) tipsView.getParent()).removeView(tipsView);
      }
      container.addView(tipsView);
    }
    tipsView.setVisibility(View.VISIBLE);
  }

  /** Takes the view out of the fragment's tips area. */
  public static void hide(RecyclerFragment fragment, View tipsView) {
    ViewGroup container = tipsContainer(fragment);
    if (container != null && tipsView != null && tipsView.getParent() == container) {
      container.removeView(tipsView);
    }
  }

  private static ViewGroup tipsContainer(RecyclerFragment fragment) {
    View root = fragment == null ? null : fragment.getView();
    return root == null ? null : (ViewGroup) root.findViewById(R.id.tips_container);
  }

  /** A load starts; firstPage: it loads the first page (nothing or a refresh shown). */
  public void showLoading(boolean firstPage) {
  }

  public void hideLoading() {
  }

  public void showEmpty() {
  }

  public void hideEmpty() {
  }

  /** A load failed; firstPage: the first page failed. */
  public void showError(boolean firstPage, Throwable error) {
  }

  public void hideError() {
  }

  /** Hides every tip. */
  public void hideTips() {
    hideLoading();
    hideEmpty();
    hideError();
  }
}
