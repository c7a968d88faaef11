package com.dalrario.kwik.app.fragment.tab.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

/** One page of a tab host: its tab, the fragment class made for it and the fragment's arguments. */
public class TabItem<T extends Fragment> {
  public final PagerSlidingTabStrip.Tab tab;
  public final Class<T> fragmentClass;
  public final Bundle args;

  public TabItem(PagerSlidingTabStrip.Tab tab, Class<T> fragmentClass, Bundle args) {
    this.tab = tab;
    this.fragmentClass = fragmentClass;
    this.args = args;
  }

  /** The page's fragment has been made (or restored) for the position. */
  public void onFragmentReady(int position, Fragment fragment) {
  }
}
