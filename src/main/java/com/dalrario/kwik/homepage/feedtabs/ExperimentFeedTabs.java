/*
 * Appends the home tabs for the experiment variant. It chooses between two sets of fragment
 * classes by whether ExperimentFlags reports itself disabled. Both branches add following, hot,
 * status and images in that order, plus vlog when ModelPreferenceHelper allows it, so the list
 * gains four or five tabs. The branches differ only in the third TabItem argument and in the
 * fragment classes passed.
 */
package com.dalrario.kwik.homepage.feedtabs;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.adapter.GenericFeedFragment;
import com.dalrario.kwik.homepage.feed.category.CategoryFeedFragment;
import com.dalrario.kwik.homepage.feed.following.FollowingFragment;
import com.dalrario.kwik.homepage.feed.following.FollowingTabFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.homepage.feed.hot.HotFeedTabFragment;
import com.dalrario.kwik.homepage.feed.status.StatusFragment;
import com.dalrario.kwik.homepage.feed.status.StatusTabFeedFragment;
import com.dalrario.kwik.homepage.feed.tabs.TabItem;

import java.util.List;

public class ExperimentFeedTabs {
    /**
     * Returns true on every call and reads no flag or config.
     */
    public boolean shouldUseExperiment() {
        return true;
    }

    public void addTabs(List<TabItem> tabItems) {
        // The disabled-flag branch uses the TabFragment variants for the first three tabs and
        // passes 0 as the third argument to every tab except images.
        if (ExperimentFlags.isDisabled()) {
            tabItems.add(new TabItem("following", 98, 0, R.string.tab_follow, 2, FollowingTabFragment.class));
            tabItems.add(new TabItem("hot", 0, 0, R.string.tab_hot, 1, HotFeedTabFragment.class));
            tabItems.add(new TabItem("status", 16, 0, R.string.tab_status, 285, StatusTabFeedFragment.class));
            tabItems.add(new TabItem("images", 2001, 1, R.string.tab_images, 285, StatusFragment.class));

            // vlog is appended last when shown, making five tabs instead of four.
            if (ModelPreferenceHelper.isShowVLog()) {
                tabItems.add(new TabItem("vlog", 2003, 0, R.string.tab_vlog, 285, GenericFeedFragment.class));
            }
        } else {
            tabItems.add(new TabItem("following", 98, 1, R.string.tab_follow, 2, FollowingFragment.class));
            tabItems.add(new TabItem("hot", 0, 1, R.string.tab_hot, 1, HotFeedFragment.class));
            tabItems.add(new TabItem("status", 16, 1, R.string.tab_status, 285, StatusFragment.class));
            tabItems.add(new TabItem("images", 2001, 1, R.string.tab_images, 285, StatusFragment.class));

            if (ModelPreferenceHelper.isShowVLog()) {
                tabItems.add(new TabItem("vlog", 2003, 1, R.string.tab_vlog,
                        285, CategoryFeedFragment.class));
            }

        }
    }
}
