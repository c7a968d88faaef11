package com.dalrario.kwik.app.fragment.tab.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The pager adapter of a tab host: it keeps the fragment made (or restored) for each page. */
public abstract class TabFragmentAdapter extends FragmentPagerAdapter {
  private final SparseArray<Fragment> fragments = new SparseArray<>();

  public TabFragmentAdapter(FragmentManager fm, int behavior) {
    super(fm, behavior);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    fragments.put(position, fragment);
    return fragment;
  }

  /** The fragment of the page, or null before the pager made it. */
  public Fragment getFragment(int position) {
    return fragments.get(position);
  }
}
