package com.dalrario.kwik.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.OnBackPressedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} for panels shown over a screen (the editor's sticker and crop panels).
 * show() adds it over the activity (or into a container) as a back-stack entry, so back closes
 * it; dismiss() closes it. Its show and hide listeners hear it open and close. A panel that isn't
 * cancelable ignores back; one cancelable on touch outside closes when its view is touched
 * outside its bottom bar.
 */
public class PanelFragment extends BaseFragment {
  private final List<OnShowListener<? super PanelFragment>> showListeners = new ArrayList<>();
  private final List<OnHideListener<? super PanelFragment>> hideListeners = new ArrayList<>();
  private final String tag = getClass().getName() + "@" + System.identityHashCode(this);
  private final OnBackPressedListener blockBack = () -> true;
  private FragmentManager manager;
  private boolean cancelable = true;
  private boolean cancelableOnTouchOutside = true;
  private boolean shown;
  private boolean destroyed;

  /** The panel's view. */
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return null;
  }

  /** The panel's view is made: its presenters bind here. */
  protected void onViewCreated(View view) {
  }

  /** The bar at the panel's bottom, which rises into place as the panel shows. */
  protected View getBottomBar() {
    return null;
  }

  /** Whether the panel covers the whole screen (its back is then opaque) or leaves the screen below visible. */
  protected boolean isFullScreen() {
    return false;
  }

  /** Adds listeners heard when the panel shows; they are kept together. */
  public void setOnShowListener(OnShowListener<? super PanelFragment> listener) {
    showListeners.add(listener);
  }

  public void setOnHideListener(OnHideListener<? super PanelFragment> listener) {
    hideListeners.add(listener);
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
    this.cancelableOnTouchOutside = cancelableOnTouchOutside;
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

  /** Into the container, the window resizing for the keyboard while it shows. */
  public void show(Window window, FragmentManager manager, int containerId) {
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    show(manager, containerId);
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = onCreateView(inflater, container);
    if (view != null) {
      // The panel takes the touches that land on it, so the screen below doesn't get them.
      view.setClickable(true);
      view.setOnTouchListener(this::onTouchOutside);
      if (isFullScreen() && view.getBackground() == null) {
        view.setBackgroundColor(Color.BLACK);
      }
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (!cancelable && getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).addOnBackPressedListener(blockBack);
    }
    onViewCreated(view);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!shown) {
      shown = true;
      View bottomBar = getBottomBar();
      if (bottomBar != null) {
        bottomBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            bottomBar.getViewTreeObserver().removeOnPreDrawListener(this);
            if (bottomBar.getHeight() > 0) {
              bottomBar.setTranslationY(bottomBar.getHeight());
              bottomBar.animate().translationY(0).setDuration(200).start();
            }
            return true;
          }
        });
      }
      for (OnShowListener<? super PanelFragment> listener : new ArrayList<>(showListeners)) {
        listener.onShow(this);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (getActivity() instanceof BaseActivity) {
      ((BaseActivity) getActivity()).removeOnBackPressedListener(blockBack);
    }
    if (shown) {
      shown = false;
      for (OnHideListener<? super PanelFragment> listener : new ArrayList<>(hideListeners)) {
        listener.onHide(this);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  private boolean onTouchOutside(View view, MotionEvent event) {
    View bottomBar = getBottomBar();
    if (cancelableOnTouchOutside && event.getActionMasked() == MotionEvent.ACTION_DOWN
        && bottomBar != null && event.getY() < bottomBar.getTop()) {
      dismiss();
      return true;
    }
    return false;
  }
}
