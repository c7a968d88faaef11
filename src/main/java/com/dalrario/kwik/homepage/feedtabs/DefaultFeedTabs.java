/*
 * Appends the standard home feed tabs to a list the caller owns. Three fixed tabs always come
 * first, in the order following, hot, status. Unless AppConfig disables extra tabs, seven category
 * tabs follow them. isLegacyMode reports the same config condition that decides whether the
 * category tabs are added.
 */
package com.dalrario.kwik.homepage.feedtabs;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.GenericFeedFragment;
import com.dalrario.kwik.homepage.feed.adapter.music.MusicFeedFragment;
import com.dalrario.kwik.homepage.feed.category.CategoryFeedFragment;
import com.dalrario.kwik.homepage.feed.following.FollowingFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.status.StatusFragment;
import com.dalrario.kwik.homepage.feed.tabs.TabItem;

import java.util.List;

public class DefaultFeedTabs {
    /**
     * True exactly when extraTabsDisabled is false, which is the same case in which addDefaultTabs
     * appends the seven category tabs.
     */
    public boolean isLegacyMode() {
        return !AppConfig.extraTabsDisabled;
    }

    /**
     * Appends without clearing, so calling it twice on one list duplicates every tab. The numeric
     * arguments pass to TabItem as they stand, and the list order is the insertion order.
     */
    public void addDefaultTabs(List<TabItem> tabItems) {
        tabItems.add(new TabItem("following", 98, 1, R.string.follow, 2, FollowingFragment.class));
        tabItems.add(new TabItem("hot", 0, 1, R.string.tab_hot, 1, HotFeedFragment.class));
        tabItems.add(new TabItem("status", 16, 1, R.string.tab_status, 285, StatusFragment.class));
        // When extraTabsDisabled is set, only following, hot and status are added, giving three
        // tabs instead of ten.
        if (!AppConfig.extraTabsDisabled) {
            tabItems.add(new TabItem("love", 17, 0, R.string.tab_love, 285, GenericFeedFragment.class));
            tabItems.add(new TabItem("music", 12, 0, R.string.tab_music, 285, MusicFeedFragment.class));
            tabItems.add(new TabItem("sad", 18, 0, R.string.tab_sad, 285, GenericFeedFragment.class));
            tabItems.add(new TabItem("comedy", 10, 1, R.string.tab_comedy, 285, CategoryFeedFragment.class));
            tabItems.add(new TabItem("movies", 1, 0, R.string.tab_movie, 285, GenericFeedFragment.class));
            tabItems.add(new TabItem("quotes", 8, 0, R.string.tab_quotes,
                    285, GenericFeedFragment.class));
            tabItems.add(new TabItem("talents", 11, 1, R.string.tab_talents,
                    285, CategoryFeedFragment.class));
        }
    }
}
