/*
 * Holds one feed tab: key, tag id, type, icon id, display title and fragment class. The int-title
 * constructor resolves a string resource and delegates to the String one.
 */
package com.dalrario.kwik.homepage.feed.tabs;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.util.ResourceUtils;

public final class TabItem {
   public final String key;
   public final int tagId;
   /**
    * HomeTabsCreator sets this to 0 for single-feed tabs and 1 otherwise.
    */
   public final int type;
   public final int iconId;
   public final String title;
   public final Class<? extends BaseFragment> fragmentClass;

   public TabItem(String key, int tagId, int type, int titleId, int iconId, Class<? extends BaseFragment> fragmentClass) {
      this(key, tagId, type, ResourceUtils.getString(titleId), iconId, fragmentClass);
   }

   public TabItem(String key, int tagId, int type, String title, int iconId, Class<? extends BaseFragment> fragmentClass) {
      this.key = key;
      this.tagId = tagId;
      this.type = type;
      this.iconId = iconId;
      this.title = title;
      this.fragmentClass = fragmentClass;
   }
}
