/*
 * Reports a home tab switch by setting the Kanas current page to one named HOME_ plus the tab id,
 * with category HOME and the id in a bundle. Names are built once per id and kept per instance in
 * tabKeys.
 */
package com.dalrario.kwik.homepage.feed.helper;

import android.os.Bundle;

import com.kwai.kanas.Kanas;
import com.kwai.kanas.page.Page;

import java.util.HashMap;

public final class TabEventReporter {
  private HashMap<Integer, String> tabKeys = new HashMap<>();

  private static String buildTabKey(int tabId) {
    return "HOME_" + tabId;
  }

  public void reportTabSwitch(int tabId) {
    Bundle bundle = new Bundle();
    bundle.putInt("tabId", tabId);
    Page event = Page.builder()
        .name(getTabKey(tabId))
        .category("HOME")
        .params(bundle)
        .build();
    Kanas.get().setCurrentPage(event);
  }

  private String getTabKey(int tabId) {
    String tabKey = tabKeys.get(tabId);
    if (tabKey == null) {
      tabKey = TabEventReporter.buildTabKey(tabId);
      tabKeys.put(tabId, tabKey);
    }
    return tabKey;
  }

}
