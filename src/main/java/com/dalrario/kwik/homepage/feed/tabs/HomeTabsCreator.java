/*
 * Builds the home feed's tab list and turns it into fragment-tab descriptors whose titles forward
 * clicks to a listener. preloadServerTabs reads server-configured tabs from preferences into a
 * static list shared by all instances, guarded by a flag and a one-shot latch. The constructor
 * runs initTabs, which uses the server tabs only when hasCachedTabs is true, waiting up to about
 * one second on the latch. Each server tab becomes a TabItem whose fragment class, key and icon
 * are chosen by tab id. If that yields no items, the list is handed to the default or experiment
 * tab set instead.
 */
package com.dalrario.kwik.homepage.feed.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.homepage.feedtabs.DefaultFeedTabs;
import com.dalrario.kwik.homepage.feedtabs.ExperimentFeedTabs;
import com.dalrario.kwik.homepage.feed.adapter.CommonFeedTabFragment;
import com.dalrario.kwik.homepage.feed.category.CategoryFeedFragment;
import com.dalrario.kwik.homepage.feed.adapter.GenericFeedFragment;
import com.dalrario.kwik.homepage.feed.following.FollowingFragment;
import com.dalrario.kwik.homepage.feed.following.FollowingTabFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedTabFragment;
import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;
import com.dalrario.kwik.homepage.feed.status.StatusTabFeedFragment;
import com.dalrario.kwik.homepage.language.util.LanguageUtils;
import com.dalrario.kwik.model.response.ConfigResponse;
import com.dalrario.util.StringUtils;
import com.dalrario.util.CollectionUtils;
import com.d.prefs.AppPrefs;
import com.d.prefs.ModelPreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class HomeTabsCreator {
   /**
    * Filled at most once, by the first preloadServerTabs call, and only read afterwards.
    */
   private static final List<ConfigResponse.FeedTab> serverTabs = new ArrayList<>();
   private static boolean preloadStarted = false;
   private static final CountDownLatch preloadLatch = new CountDownLatch(1);
   private final List<TabItem> tabItems = new ArrayList<>();
   private final Activity hostActivity;
   private final OnTabClickListener listener;

   /**
    * Construction runs initTabs, which may block on the preload latch for up to one second when
    * server tabs are consulted.
    */
   public HomeTabsCreator(Activity hostActivity, OnTabClickListener listener) {
      this.hostActivity = hostActivity;
      this.listener = listener;
      this.initTabs();
   }

   /**
    * Synchronized and guarded by preloadStarted, so the preferences are read once per process and
    * later calls return at once.
    */
   public static synchronized void preloadServerTabs() {
      if (preloadStarted) {
         return;
      }

      preloadStarted = true;

      try {
         List<ConfigResponse.FeedTab> tabs = ModelPreferenceHelper.getFeedTabs();
         // Cached tabs are kept only when the stored tabs version equals this constant; otherwise
         // serverTabs stays empty and the fallback tabs are used.
         if (Objects.equals("2.8.0.1000656", AppPrefs.getFeedTabsVersion())) {
            serverTabs.addAll(tabs);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Counted down in finally so waiters are released even when reading the preferences
         // throws.
         preloadLatch.countDown();
      }

      Log.i("HomeTabsCreator", "preload server tab items success");
   }

   private static Bundle createTagArgs(TabItem item) {
      Bundle args = new Bundle();
      args.putInt("tag_id", item.tagId);
      return args;
   }

   /**
    * Runs the preload if needed, then waits up to one second, noting each stage found incomplete
    * and reporting the notes to Bugly as one exception.
    */
   private static void awaitPreload() {
      StringBuilder builder = new StringBuilder();
      if (!preloadStarted) {
         builder.append("a. preload isn't executed");
      }

      preloadServerTabs();
      if (preloadLatch.getCount() != 0L) {
         builder.append("b. preload isn't executed completely");
      }

      try {
         preloadLatch.await(1L, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
         e.printStackTrace();
      } finally {
         if (preloadLatch.getCount() != 0L) {
            // Releasing the latch after a timed-out wait makes every later wait return
            // immediately.
            preloadLatch.countDown();
            builder.append("c. preload wait 1s, and isn't executed completely");
         }

      }

      if (!TextUtils.isEmpty(builder)) {
         Bugly.postCaughtException(new RuntimeException(builder.toString()));
      }

   }

   private void initTabs() {
      if (this.hasCachedTabs()) {
         this.loadServerTabs();
      }

      // An empty list here, whether the flag was false, the version did not match or no tabs were
      // stored, is handed to cacheTabs.
      if (this.tabItems.size() == 0) {
         this.cacheTabs(this.tabItems);
      }
   }

   private void loadServerTabs() {
      awaitPreload();
      Log.i("HomeTabsCreator", "init server tab items success");
      if (!CollectionUtils.isEmpty(serverTabs)) {
         // Storing -1 first clears the default when no tab is selected; if several tabs are
         // selected, the last one in the list wins.
         AppPrefs.setDefaultTabId(-1);

         for (int i = 0; i < serverTabs.size(); ++i) {
            if (serverTabs.get(i).selected) {
               AppPrefs.setDefaultTabId(serverTabs.get(i).id);
            }

            this.tabItems.add(this.toTabItem(serverTabs.get(i)));
         }
      }

   }

   public List<TabItem> getTabItems() {
      return this.tabItems;
   }

   /**
    * Produces one descriptor per TabItem in list order, each with a clickable title and a Bundle
    * carrying the item's tagId under "tag_id".
    */
   public List<com.dalrario.kwik.app.fragment.tab.model.TabItem> createFragmentTabs() {
      List<com.dalrario.kwik.app.fragment.tab.model.TabItem> fragmentTabs = new ArrayList<>();

      for (TabItem item : this.tabItems) {
         fragmentTabs.add(new com.dalrario.kwik.app.fragment.tab.model.TabItem(this.createTabTitle(item), item.fragmentClass, createTagArgs(item)));
      }

      return fragmentTabs;
   }

   public void cacheTabs(List<TabItem> tabItems) {
      if (AppConfig.defaultTabsEnabled) {
         (new DefaultFeedTabs()).addDefaultTabs(tabItems);
      } else {
         (new ExperimentFeedTabs()).addTabs(tabItems);
      }

   }

   public boolean hasCachedTabs() {
      return AppConfig.defaultTabsEnabled ? (new DefaultFeedTabs()).isLegacyMode() : (new ExperimentFeedTabs()).shouldUseExperiment();
   }

   private PagerSlidingTabStrip.Tab createTabTitle(TabItem item) {
      PagerSlidingTabStrip.Tab title = new PagerSlidingTabStrip.Tab(item.key, item.title);
      title.setOnClickListener((view) -> {
         this.onTabClicked(item, view);
      });
      return title;
   }

   private void onTabClicked(TabItem item, View view) {
      if (this.listener != null) {
         this.listener.onTabClick(view, item);
      }

   }

   private TabItem toTabItem(ConfigResponse.FeedTab tab) {
      // singleFeed tabs get type 0 and all others get type 1.
      int itemType = !tab.singleFeed ? 1 : 0;
      Class clazz = this.resolveFragmentClass(tab);
      int iconId = this.resolveTabIconId(tab);
      String name = this.resolveTabKey(tab);
      String title = LanguageUtils.getDisplayName(tab.name);
      return new TabItem(name, tab.id, itemType, title, iconId, clazz);
   }

   /**
    * Ids 0, 98 and 16 each pick a single-feed or multi-feed fragment, and id 12 always gets
    * CategoryFeedFragment. For example, id 98 with singleFeed false gives FollowingFragment.
    */
   private Class resolveFragmentClass(ConfigResponse.FeedTab tab) {
      if (tab.id == 0) {
         return tab.singleFeed ? HotFeedTabFragment.class : HotFeedFragment.class;
      } else if (tab.id == 98) {
         return tab.singleFeed ? FollowingTabFragment.class : FollowingFragment.class;
      } else if (tab.id == 16) {
         return tab.singleFeed ? StatusTabFeedFragment.class : StatusFeedFragment.class;
      } else {
         return tab.id == 12 ? CategoryFeedFragment.class : (tab.singleFeed ? CommonFeedTabFragment.class : GenericFeedFragment.class);
      }
   }

   /**
    * Ids 0 and 98 get fixed keys; any other id uses the tab's English name passed through
    * StringUtils.emptyIfNull.
    */
   private String resolveTabKey(ConfigResponse.FeedTab tab) {
      if (tab.id == 0) {
         return "hot";
      } else {
         return tab.id == 98 ? "following" : StringUtils.emptyIfNull(tab.name.english);
      }
   }

   /**
    * Id 0 maps to 1, id 98 to 2, and every other id to 285.
    */
   private int resolveTabIconId(ConfigResponse.FeedTab tab) {
      if (tab.id == 0) {
         return 1;
      } else {
         return tab.id == 98 ? 2 : 285;
      }
   }

   public interface OnTabClickListener {
      void onTabClick(View view, TabItem item);
   }
}
