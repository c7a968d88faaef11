package com.dalrario.kwik.app.fragment.tab;

import com.dalrario.kwik.app.fragment.tab.model.TabItem;

import java.util.List;

/** A tab host page (see {@link TabHostFragment}). */
public abstract class TabFragment extends TabHostFragment {
  /** The id of a tab titled with the string resource: that title. */
  protected String getTabTag(int titleRes) {
    return getString(titleRes);
  }

  /** Selects the tab titled title, scrolling to it when smooth. */
  protected void switchToTab(String title, boolean smooth) {
    List<TabItem> tabs = getTabs();
    for (int i = 0; i < tabs.size(); i++) {
      if (tabs.get(i).tab != null && title.equals(String.valueOf(tabs.get(i).tab.getTitle()))) {
        viewPager.setCurrentItem(i, smooth);
        return;
      }
    }
  }

  /** How many pages on each side of the current one are kept. */
  protected void setOffscreenLimit(int limit) {
    viewPager.setOffscreenPageLimit(limit);
  }
}
