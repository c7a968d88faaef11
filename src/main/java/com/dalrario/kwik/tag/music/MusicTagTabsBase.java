/*
 * Builds the sort tabs of a music tag screen. A subclass provides the sort options and the
 * fragment class, and createTabs turns each option into a TagTabItem whose arguments copy the
 * screen's own arguments plus that option's id as sort_type. When no options are available it
 * falls back to two tabs: hot with id 1 and newest with id 2.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.model.response.ConfigResponse.MusicTab;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagTabFragment;
import com.dalrario.kwik.tag.TagTabItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MusicTagTabsBase<T> extends TagTabFragment<T> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music_tag;
    }

    protected abstract List<MusicTab> getSortOptions();
    protected abstract Class<? extends MusicTagFragmentBase> getFragmentClass();

    @Override
    public List<TabItem> createTabs() {
        List<MusicTab> tabs = getSortOptions();
        List<TabItem> tabItems = new ArrayList();
        // Fallback for when getSortOptions yields no entries; id 1 matches isHotSort in
        // MusicTagFragmentBase, so the first fallback tab is the hot one.
        if (CollectionUtils.isEmpty(tabs)) {
            tabs = new ArrayList<>();
            MusicTab hotTab = new MusicTab();
            hotTab.name = ResourceUtils.getString(R.string.hot);
            hotTab.id = 1;
            ((List)tabs).add(hotTab);
            MusicTab newTab = new MusicTab();
            newTab.name = ResourceUtils.getString(R.string.newest);
            newTab.id = 2;
            ((List)tabs).add(newTab);
        }

        Iterator iterator = ((List)tabs).iterator();

        while(iterator.hasNext()) {
            MusicTab musicTabItem = (MusicTab)iterator.next();
            // Each tab gets a fresh Bundle copied from this fragment's arguments, so tag_info
            // reaches every tab while sort_type differs; for example, the fallback yields two
            // bundles with sort_type 1 and 2.
            Bundle args = new Bundle(this.getArguments());
            args.putInt("sort_type", musicTabItem.id);
            // The tab name serves as both arguments of newTab.
            tabItems.add(new TagTabItem(this.newTab(musicTabItem.name, musicTabItem.name), getFragmentClass(), args));
        }

        return tabItems;
    }
}
