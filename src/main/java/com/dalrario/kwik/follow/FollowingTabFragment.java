/*
 * Shows your own followings in two tabs, users first and tags second, beneath a search bar. In
 * onCreate it registers a child-fragment lifecycle callback, so any tab fragment that implements
 * the search listener is attached to the bar when it is created. The tab titles' selection
 * listeners update userTabSelected. The page change listener reads that flag when it logs a click
 * for each page switch. onResume and onPause report page visibility.
 */
package com.dalrario.kwik.follow;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.app.fragment.tab.TabFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.follow.log.FollowLogger;
import com.dalrario.kwik.follow.tag.TagListFragment;
import com.dalrario.kwik.follow.user.FollowingListModel;
import com.dalrario.kwik.follow.util.TabTitle;
import com.dalrario.kwik.follow.widget.SearchActionBar;
import com.dalrario.kwik.util.ResourceUtils;
import com.kuaishou.proto.log.client.event.content.model.ContentPackage;
import com.kuaishou.proto.log.client.event.content.model.UserPackage;

import java.util.ArrayList;
import java.util.List;

public class FollowingTabFragment extends TabFragment {
    private ContentPackage pageRequest;
    private SearchActionBar searchBar;
    private boolean userTabSelected;

    /**
     * Position 0 is the user tab, because createTabs adds it first. The action ref sent is 1 when
     * userTabSelected is true and 5 otherwise.
     */
    class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            FollowLogger.logFollowClick(
                    position == 0,
                    FollowingTabFragment.this.getArguments().getString("extra_user_id"),
                    FollowingTabFragment.this.userTabSelected ? 1 : 5);
        }
    }

    public static FollowingTabFragment newInstance() {
        return new FollowingTabFragment();
    }

    @Override
    public int getPageCategory() {
        return 1;
    }

    @Override
    public int getPageId() {
        return 155;
    }

    @Override
    public String getPageUrl() {
        return "ks://profile/following";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate comes before the tab children exist, so each tab's creation
        // triggers the callback. The false argument limits this to direct children. The callback
        // writes to searchBar, which initViews assigns in onViewCreated.
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                if (f instanceof SearchActionBar.SearchTextListener) {
                    FollowingTabFragment.this.searchBar.setSearchTextListener((SearchActionBar.SearchTextListener) f);
                }
            }
        }, false);
        // The request is built eagerly here. getContentPackage still rebuilds it if it is null.
        this.pageRequest = createRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageInvisible in onPause, so visibility is reported each time the fragment
        // resumes and pauses.
        onPageVisible(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageInvisible();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews((ViewGroup) view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_follow_tab;
    }

    @Override
    public List<TabItem> createTabs() {
        // Tab order sets the positions the page change listener relies on: user at 0, tags at 1.
        // Both tabs receive the same arguments.
        List<TabItem> tabList = new ArrayList<>();
        TabTitle userTabTitle = createTab(R.string.user);
        tabList.add(new TabItem(userTabTitle, FollowingListModel.class, getArguments()));
        TabTitle tagTabTitle = createTab(R.string.tags);
        tabList.add(new TabItem(tagTabTitle, TagListFragment.class, getArguments()));
        return tabList;
    }

    private TabTitle createTab(int nameResId) {
        // The tab id is the string resource id as text, and the label is the resolved string.
        TabTitle tabTitle = new TabTitle(String.valueOf(nameResId), getString(nameResId));
        // Every tab gets a listener of this form. Selecting any tab sets the flag, and deselecting
        // any tab clears it.
        tabTitle.setSelectionListener(new TabTitle.SelectionListener() {
            @Override
            public void onSelected() {
                FollowingTabFragment.this.userTabSelected = true;
            }

            @Override
            public void onDeselected() {
                FollowingTabFragment.this.userTabSelected = false;
            }
        });
        return tabTitle;
    }

    @Override
    public ContentPackage getContentPackage() {
        if (this.pageRequest == null) {
            this.pageRequest = createRequest();
        }
        return this.pageRequest;
    }

    private void initViews(ViewGroup root) {
        this.searchBar = (SearchActionBar) root.findViewById(R.id.title_root);
        this.searchBar.setTitle(ResourceUtils.getString(R.string.following));
        ((PagerSlidingTabStrip) root.findViewById(R.id.tabs)).setMode(1);
        // Page switches go through PageChangeListener, which logs a follow click for the newly
        // selected position.
        addPageChangeListener(new PageChangeListener());
    }

    private ContentPackage createRequest() {
        UserPackage userRequest = new UserPackage();
        userRequest.id = getArguments().getString("extra_user_id");
        ContentPackage request = new ContentPackage();
        request.user = userRequest;
        return request;
    }
}
