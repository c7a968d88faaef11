package com.dalrario.kwik.app.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} for panels shown over a screen (the editor's sticker and crop panels).
 * show() adds it over the activity (or into a container) as a back-stack entry, so back closes
 * it; dismiss() closes it. Its show and hide listeners hear it open and close.
 */
public class BaseFragment2 extends BaseFragment {
  private final List<OnShowListener<? super BaseFragment2>> showListeners = new ArrayList<>();
  private final List<OnHideListener<? super BaseFragment2>> hideListeners = new ArrayList<>();
  private final String tag = getClass().getName() + "@" + System.identityHashCode(this);
  private FragmentManager manager;
  private boolean shown;
  private boolean destroyed;

  /** Adds listeners heard when the panel shows; they are kept together. */
  public void setOnShowListener(OnShowListener<? super BaseFragment2> listener) {
    showListeners.add(listener);
  }

  public void setOnHideListener(OnHideListener<? super BaseFragment2> listener) {
    hideListeners.add(listener);
  }

  /** Over the whole activity. */
  public void show(FragmentActivity activity) {
    show(activity.getSupportFragmentManager(), android.R.id.content);
  }

  /** Into the container with this id. */
  public void show(FragmentManager manager, int containerId) {
    this.manager = manager;
    manager.beginTransaction().add(containerId, this, tag).addToBackStack(tag)
        .commitAllowingStateLoss();
  }

  public void dismiss() {
    if (manager != null && !destroyed && !manager.isStateSaved()) {
      manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  public boolean isDestroyed() {
    return destroyed;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!shown) {
      shown = true;
      for (OnShowListener<? super BaseFragment2> listener : new ArrayList<>(showListeners)) {
        listener.onShow(this);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (shown) {
      shown = false;
      for (OnHideListener<? super BaseFragment2> listener : new ArrayList<>(hideListeners)) {
        listener.onHide(this);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }
}
