package com.dalrario.kwik.app.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.app.fragment.tab.adapter.TabFragmentAdapter;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment of tabs: a {@link PagerSlidingTabStrip} over a ViewPager whose pages are the
 * fragments of {@link #createTabs()}.
 */
public abstract class TabHostFragment extends BaseFragment {
  protected PagerSlidingTabStrip tabStrip;
  protected ViewPager viewPager;
  private final List<TabItem> tabs = new ArrayList<>();
  private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
  private int selectedIndex;
  private String selectedTabId;

  /** The pages, in the order of their tabs. */
  protected abstract List<TabItem> createTabs();

  /** The layout, holding a PagerSlidingTabStrip with id tabs and a ViewPager with id view_pager. */
  protected int getLayoutResId() {
    return R.layout.fragment_tab_host;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(getLayoutResId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tabStrip = view.findViewById(R.id.tabs);
    viewPager = view.findViewById(R.id.view_pager);
    tabs.clear();
    List<TabItem> created = createTabs();
    if (created != null) {
      tabs.addAll(created);
    }
    viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
    for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
      viewPager.addOnPageChangeListener(listener);
    }
    if (selectedTabId != null) {
      selectedIndex = Math.max(0, indexOf(selectedTabId));
    }
    viewPager.setCurrentItem(selectedIndex, false);
    tabStrip.setViewPager(viewPager);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (viewPager != null) {
      selectedIndex = viewPager.getCurrentItem();
      selectedTabId = null;
    }
  }

  public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
    pageChangeListeners.add(listener);
    if (viewPager != null) {
      viewPager.addOnPageChangeListener(listener);
    }
  }

  /** Selects the page at the index, or, before the view exists, makes it the first page shown. */
  public void setSelectedTab(int index) {
    selectedIndex = index;
    selectedTabId = null;
    if (viewPager != null) {
      viewPager.setCurrentItem(index, false);
    }
  }

  /** Selects the page whose tab has the id. */
  public void selectTab(String tabId) {
    selectedTabId = tabId;
    if (viewPager != null) {
      int index = indexOf(tabId);
      if (index >= 0) {
        viewPager.setCurrentItem(index, false);
      }
    }
  }

  private int indexOf(String tabId) {
    for (int i = 0; i < tabs.size(); i++) {
      if (tabs.get(i).tab != null && tabId.equals(tabs.get(i).tab.getId())) {
        return i;
      }
    }
    return -1;
  }

  public int getCurrentTabIndex() {
    return viewPager == null ? selectedIndex : viewPager.getCurrentItem();
  }

  /** The fragment of the page shown, or null before the pages exist. */
  public Fragment getCurrentFragment() {
    if (viewPager == null || viewPager.getAdapter() == null || tabs.isEmpty()) {
      return null;
    }
    return getChildFragmentManager().findFragmentByTag(
        "android:switcher:" + viewPager.getId() + ":" + viewPager.getCurrentItem());
  }

  public List<TabItem> getTabs() {
    return tabs;
  }

  private final class TabPagerAdapter extends TabFragmentAdapter
      implements PagerSlidingTabStrip.TabProvider {
    @SuppressWarnings("deprecation")
    TabPagerAdapter(FragmentManager fm) {
      super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment getItem(int position) {
      TabItem item = tabs.get(position);
      Fragment fragment = getChildFragmentManager().getFragmentFactory()
          .instantiate(requireContext().getClassLoader(), item.fragmentClass.getName());
      if (item.args != null) {
        fragment.setArguments(new Bundle(item.args));
      }
      return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      tabs.get(position).onFragmentReady(position, fragment);
      return fragment;
    }

    @Override
    public int getCount() {
      return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabs.get(position).tab == null ? null : tabs.get(position).tab.getTitle();
    }

    @Override
    public PagerSlidingTabStrip.Tab getTab(int position) {
      return tabs.get(position).tab;
    }
  }
}
