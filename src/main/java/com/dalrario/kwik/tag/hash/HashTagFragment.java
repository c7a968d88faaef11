/*
 * Hosts a hashtag's header and its two feed tabs. TagHeaderPresenter presents the HashTagInfo, the
 * layout is fragment_hash_tag, and createTabs pairs a hot tab backed by TrendingTagFragment with a
 * new tab backed by NewTagFragment.
 */
package com.dalrario.kwik.tag.hash;

import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.TagTabFragment;
import com.dalrario.kwik.tag.TagTabItem;
import com.dalrario.kwik.tag.hash.presenter.TagHeaderPresenter;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HashTagFragment extends TagTabFragment<HashTagInfo> {
    @Override
    protected TagPresenter<HashTagInfo> createPresenter() {
        return new TagHeaderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hash_tag;
    }

    @Override
    public List<TabItem> createTabs() {
        List<TabItem> tabs = new ArrayList<>();
        // Hot comes first, then new. Both tabs are given the same getArguments() bundle, and
        // HashTagBaseFragment reads tag_info from getArguments() as well.
        tabs.add(new TagTabItem(newTab("hot", ResourceUtils.getString(R.string.hot).toUpperCase()), TrendingTagFragment.class, getArguments()));
        tabs.add(new TagTabItem(newTab("new", ResourceUtils.getString(R.string.newest).toUpperCase()), NewTagFragment.class, getArguments()));
        return tabs;
    }
}
