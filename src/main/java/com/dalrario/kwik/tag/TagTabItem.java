/*
 * Tab item whose argument bundle, created when null, always carries the tab's id under "tag_id".
 */
package com.dalrario.kwik.tag;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;

public final class TagTabItem<T extends TagFeedListFragment> extends TabItem<T> {
  public TagTabItem(PagerSlidingTabStrip.Tab tab, Class<T> clazz, Bundle args) {
    // The private constructor receives the non-null bundle first, so one bundle instance goes to
    // super and also gets the tag id.
    this(args != null ? args : new Bundle(), tab, clazz);
  }

  private TagTabItem(Bundle args, PagerSlidingTabStrip.Tab tab, Class<T> clazz) {
    super(tab, clazz, args);
    args.putString("tag_id", tab.getId());
  }
}
