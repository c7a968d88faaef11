/*
 * Hosts the search result tabs: an "all" tab first, then one tab per enabled type from
 * SearchTabConfig, in that list's order. onTrack stores the current search and hands it to the
 * visible tab fragment if that fragment listens. Switching pages re-sends the stored search. A tab
 * fragment created later receives it in onFragmentReady when it is the current tab. A tab can be
 * preselected once through the "select_tab_id" argument, and a SearchKeywordEvent delivered on the
 * main thread switches tabs. Event bus registration spans onViewCreated to onDestroyView.
 */
package com.dalrario.kwik.search.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.callback.SearchTrackCallback;
import com.dalrario.kwik.search.callback.SearchTrackListener;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.event.SearchKeywordEvent;
import com.dalrario.kwik.search.allresult.SearchAllFragment;
import com.dalrario.kwik.search.result.music.MusicSearchFragment;
import com.dalrario.kwik.search.result.tag.HashTagSearchFragment;
import com.dalrario.kwik.search.result.user.UserSearchFragment;
import com.dalrario.kwik.search.result.video.VideoSearchFragment;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTabsFragment extends TabFragment implements ViewPager.OnPageChangeListener, SearchTrackCallback {
    private String source;
    private String keyword;
    private int searchType;
    private String channel;

    public SearchTabsFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tabStrip.setMode(0);
        this.addPageChangeListener((ViewPager.OnPageChangeListener) this);
        this.setOffscreenLimit(4);
        this.restoreTabFromArguments();
        this.tabStrip.setGravity(Gravity.CENTER);
        this.tabStrip.setTabSpaceMargin(DimenUtils.dpToPx(10.0F));
        // Paired with the unregister in onDestroyView; a recreated view registers again here.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-reads the arguments, so a tab id set while it was hidden
        // is selected now.
        if (!hidden) {
            this.restoreTabFromArguments();
        }

    }

    void restoreTabFromArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            String selectTabTag = args.getString("select_tab_id");
            if (!TextUtils.isEmpty(selectTabTag)) {
                this.selectTab(selectTabTag);
                // The id is removed after use so later show events or view recreation do not force
                // the same tab again.
                args.remove("select_tab_id");
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public List<TabItem> createTabs() {
        List<TabItem> tabs = new ArrayList<>();
        tabs.add(new SearchTabItem(this.createTabItem(R.string.all), SearchAllFragment.class, null));
        this.addTabs(tabs, SearchTabConfig.getEnabledTabs());
        return tabs;
    }

    @Override
    public void onTrack(String keyword, String channel, int searchType, String source) {
        this.source = source;
        this.keyword = keyword;
        this.searchType = searchType;
        this.channel = channel;
        Fragment f = this.getCurrentFragment();
        // Only the current tab is told. Other tabs get the search when they become current,
        // through onPageSelected or onFragmentReady.
        if (f instanceof SearchTrackListener) {
            ((SearchTrackListener)f).onTrackShown(keyword, channel, searchType, source);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Re-sends the stored search so the newly visible tab receives it; before any search the
        // stored values are null and zero.
        this.onTrack(this.keyword, this.channel, this.searchType, this.source);
        SearchLogger.logTabSelected(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchKeywordEvent event) {
        // Null events and empty keywords are ignored.
        if (event != null) {
            String keyword = event.keyword;
            if (!TextUtils.isEmpty(keyword)) {
                this.switchToTab(keyword, true);
            }
        }
    }

    private PagerSlidingTabStrip.Tab createTabItem(int nameID) {
        // The tab tag comes from the string resource id and the shown title from its text.
        return new PagerSlidingTabStrip.Tab(this.getTabTag(nameID), ResourceUtils.getString(nameID));
    }

    private void addTabs(List<TabItem> tabs, List<String> enabledTabs) {
        // For example, the enabled list ["music", "", "user", "live"] gives the tabs all, music,
        // user. Empty and unknown types are skipped, and a repeated type adds its tab again.
        for (String type : enabledTabs) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            switch (type) {
                case "user":
                    tabs.add(new SearchTabItem(this.createTabItem(R.string.user), UserSearchFragment.class, null));
                    break;
                case "music":
                    tabs.add(new SearchTabItem(this.createTabItem(R.string.music), MusicSearchFragment.class, null));
                    break;
                case "tag":
                    tabs.add(new SearchTabItem(this.createTabItem(R.string.hash_tag), HashTagSearchFragment.class, null));
                    break;
                case "photo":
                    tabs.add(new SearchTabItem(this.createTabItem(R.string.video), VideoSearchFragment.class, null));
                    break;
                default:
                    // unknown tab types get no tab
                    break;
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    private final class SearchTabItem extends TabItem {
        SearchTabItem(PagerSlidingTabStrip.Tab tabTitle, Class pageClass, Bundle bundle) {
            super(tabTitle, pageClass, bundle);
        }

        @Override
        public void onFragmentReady(int position, Fragment fragment) {
            super.onFragmentReady(position, fragment);
            // Only the current tab gets the search, and only once a keyword is set. This covers a
            // tab fragment that is created after onTrack has already run.
            if (SearchTabsFragment.this.getCurrentTabIndex() == position && !TextUtils.isEmpty(SearchTabsFragment.this.keyword) && fragment instanceof SearchTrackListener) {
                ((SearchTrackListener)fragment).onTrackShown(SearchTabsFragment.this.keyword, SearchTabsFragment.this.channel, SearchTabsFragment.this.searchType, SearchTabsFragment.this.source);
            }

        }
    }
}
