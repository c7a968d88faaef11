package com.dalrario.kwik.app.fragment.tab;

import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

import java.util.List;

/** A tab host page (see {@link TabHostFragment}) that logs when it is shown and when it is left. */
public abstract class TabFragment extends TabHostFragment {

  /** The page is shown: a show entry with the page's url, of the log category given. */
  protected void onPageVisible(int category) {
    ClickLogBuilder.show().type(category).name(getPageUrl()).log();
  }

  /** The page is left: a task entry with the page's url. */
  protected void onPageInvisible() {
    ClickLogBuilder.task().name(getPageUrl()).log();
  }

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
