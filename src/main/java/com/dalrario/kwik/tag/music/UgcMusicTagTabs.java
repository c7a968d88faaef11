/*
 * Supplies the tab setup for a user-generated sound tag. Sort options come from the stored UGC
 * sound aggregate tabs, entries with id 1 and 2 get upper-cased hot and newest labels, each tab
 * hosts an UgcMusicTagFragment, and MusicTagActions serves as the presenter.
 */
package com.dalrario.kwik.tag.music;

import com.dalrario.kwik.model.response.ConfigResponse.MusicTab;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.music.actions.MusicTagActions;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.d.prefs.ModelPreferenceHelper;

import java.util.Iterator;
import java.util.List;

public final class UgcMusicTagTabs extends MusicTagTabsBase {
    @Override
    protected TagPresenter createPresenter() {
        return new MusicTagActions();
    }

    @Override
    protected List<MusicTab> getSortOptions() {
        List<MusicTab> tabs = ModelPreferenceHelper.getUgcSoundAggregateTabs();
        if (!CollectionUtils.isEmpty(tabs)) {
            Iterator iterator = tabs.iterator();
            while (iterator.hasNext()) {
                MusicTab musicTab = (MusicTab) iterator.next();
                // The stored MusicTab objects are renamed in place; other ids keep their names,
                // and an empty list lets MusicTagTabsBase fall back to its two default tabs.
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
        return UgcMusicTagFragment.class;
    }
}
