/*
 * Supplies the tab setup for a regular music tag. Sort options come from the stored music
 * aggregate tabs, tabs with id 1 and 2 get upper-cased hot and newest labels from resources, and
 * each tab hosts a MusicTagFragment driven by MusicTagPresenter.
 */
package com.dalrario.kwik.tag.music;

import com.dalrario.kwik.model.response.ConfigResponse.MusicTab;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.actions.MusicTagPresenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.d.prefs.ModelPreferenceHelper;

import java.util.Iterator;
import java.util.List;

public final class MusicTagTabsForMusic extends MusicTagTabsBase<MusicTagInfo> {

    @Override
    protected TagPresenter createPresenter() {
        return new MusicTagPresenter();
    }

    @Override
    protected List<MusicTab> getSortOptions() {
        List<MusicTab> tabs = ModelPreferenceHelper.getMusicAggregateTabs();
        if (!CollectionUtils.isEmpty(tabs)) {
            Iterator iterator = tabs.iterator();
            while (iterator.hasNext()) {
                MusicTab musicTab = (MusicTab) iterator.next();
                // Renames the stored MusicTab objects in place; ids other than 1 and 2 keep their
                // configured names, and an empty result leaves MusicTagTabsBase to build its
                // default tabs.
                if (musicTab.id == 1) {
                    musicTab.name = ResourceUtils.getString(R.string.hot).toUpperCase();
                } else if (musicTab.id == 2) {
                    musicTab.name = ResourceUtils.getString(R.string.newest).toUpperCase();
                }
            }
        }

        return tabs;
    }

    @Override
    protected Class<? extends MusicTagFragmentBase> getFragmentClass() {
        return MusicTagFragment.class;
    }
}
