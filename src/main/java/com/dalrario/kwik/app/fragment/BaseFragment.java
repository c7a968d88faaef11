package com.dalrario.kwik.app.fragment;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.log.LogBuilder;
import com.google.protobuf.nano.MessageNano;

/**
 * The base of the app's fragments. It tells a page when it is shown to the user and when it is
 * hidden again: on resume and pause, on show and hide, and when a pager makes it the visible page.
 */
public class BaseFragment extends Fragment {
  /** Hears a panel fragment being shown. */
  public interface OnShowListener<F extends BaseFragment> {
    void onShow(F fragment);
  }

  /** Hears a panel fragment being hidden (closed). */
  public interface OnHideListener<F extends BaseFragment> {
    void onHide(F fragment);
  }

  private boolean pageShown;
  private boolean visibleHint = true;

  /** The page name used in logs; subclasses name their page. */
  public String getPageName() {
    return "";
  }

  public String getPageUrl() {
    return "";
  }

  public int getPageId() {
    return 0;
  }

  /** The parameters the page's log entries carry: its url. */
  public LogBuilder getLogBuilder() {
    return LogBuilder.create().put("url", getPageUrl());
  }

  /** The page's category and content type in logs; 0 when the page names none. */
  public int getPageCategory() {
    return 0;
  }

  public int getContentType() {
    return 0;
  }

  /** What the page shows, for its logs (a client-log content package), or null. */
  public MessageNano getContentPackage() {
    return null;
  }

  /** Shown: resumed, not hidden, and the visible page of its pager. */
  public boolean isVisibleToUser() {
    return isResumedState() && !isHiddenState() && visibleHint;
  }

  public boolean isPageAdded() {
    return isAdded();
  }

  public boolean isHiddenState() {
    return isHidden();
  }

  public boolean isResumedState() {
    return isResumed();
  }

  /**
   * The page became visible to the user.
   *
   * @param isRecoverTriggered shown again by a resume (not by a page switch)
   * @param isPrimary shown by becoming the pager's page or by a show
   */
  public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
  }

  /**
   * The page is no longer visible to the user.
   *
   * @param isDestroyTriggered hidden by a pause (not by a page switch)
   * @param isPrimary hidden by another page becoming the pager's page or by a hide
   */
  public void onPageHidden(boolean isDestroyTriggered, boolean isPrimary) {
  }

  private void updatePageShown(boolean byLifecycle) {
    boolean visible = isVisibleToUser();
    if (visible == pageShown) {
      return;
    }
    pageShown = visible;
    if (visible) {
      onPageShown(byLifecycle, !byLifecycle);
    } else {
      onPageHidden(byLifecycle, !byLifecycle);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    updatePageShown(true);
  }

  @Override
  public void onPause() {
    super.onPause();
    // isResumed() is still true here; the page is leaving the screen.
    if (pageShown) {
      pageShown = false;
      onPageHidden(true, false);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    updatePageShown(false);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visibleHint = isVisibleToUser;
    updatePageShown(false);
  }
}
