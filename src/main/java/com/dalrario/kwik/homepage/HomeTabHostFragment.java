package com.dalrario.kwik.homepage;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.homepage.feed.tabs.HomeTabsCreator;

import java.util.List;

/**
 * The home feed tabs of HomeTabsCreator. Tapping the tab already shown refreshes its feed.
 */
public class HomeTabHostFragment extends TabHostFragment implements HomeTabsCreator.OnTabClickListener {

  @Override
  protected List<TabItem> createTabs() {
    return new HomeTabsCreator(getActivity(), this).createFragmentTabs();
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
