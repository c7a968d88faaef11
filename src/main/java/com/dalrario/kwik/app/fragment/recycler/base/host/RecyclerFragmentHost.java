package com.dalrario.kwik.app.fragment.recycler.base.host;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.networking.page.PageList;

/**
 * What a list item's presenter knows of the list it is shown in: the fragment, its page list and
 * its page type.
 */
public class RecyclerFragmentHost {
  private final RecyclerFragment fragment;

  public RecyclerFragmentHost(RecyclerFragment fragment) {
    this.fragment = fragment;
  }

  public RecyclerFragment getFragment() {
    return fragment;
  }

  public FragmentActivity getActivity() {
    return fragment == null ? null : fragment.getActivity();
  }

  public PageList getPageList() {
    return fragment == null ? null : fragment.getPageList();
  }

  public int getPageType() {
    return fragment == null ? 0 : fragment.getPageType();
  }

  /** Whether the list is picking items; no list of the app picks items yet. */
  public boolean isSelectionMode() {
    return false;
  }
}
