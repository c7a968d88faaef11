package com.dalrario.kwik.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.homepage.feed.helper.TabEventReporter;
import com.dalrario.kwik.homepage.feed.helper.prefetch.PrefetchManager;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;

import java.util.List;

/**
 * The home feed tabs of HomeTabsCreator. Tapping the tab already shown refreshes its feed; the tab
 * shown is logged as the page "HOME_<tag id>", and the tabs' first pages are prefetched.
 */
public class HomeTabHostFragment extends TabHostFragment implements HomeTabsCreator.OnTabClickListener {
  private final TabEventReporter tabEventReporter = new TabEventReporter();
  private List<com.dalrario.kwik.homepage.feed.tabs.TabItem> tabItems;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each tab shown becomes the log's page "HOME_<tag id>".
    addPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        if (tabItems != null && position < tabItems.size()) {
          tabEventReporter.reportTabSwitch(tabItems.get(position).tagId);
        }
      }
    });
  }

  @Override
  protected List<TabItem> createTabs() {
    HomeTabsCreator creator = new HomeTabsCreator(getActivity(), this);
    tabItems = creator.getTabItems();
    PrefetchManager.onHomeTabsCreated(creator);
    return creator.createFragmentTabs();
  }

  @Override
  public void onTabClick(View view, com.dalrario.kwik.homepage.feed.tabs.TabItem item) {
    int index = getCurrentTabIndex();
    Fragment current = getCurrentFragment();
    if (index < getTabs().size() && item.key.equals(getTabs().get(index).tab.getId())
        && current instanceof RecyclerFragment) {
      ((RecyclerFragment) current).refresh();
    }
  }

  @Override
  public String getPageName() {
    return "HOME";
  }
}
