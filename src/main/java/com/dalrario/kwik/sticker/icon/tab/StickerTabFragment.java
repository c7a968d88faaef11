/*
 * Hosts the sticker tab pager. The tab list from StickerTabs becomes pager tabs, each mapped to a
 * fragment class with arguments naming the tab and its search keyword. When the view is created, a
 * StickerTabPresenter tree is created on it and bound with one shared PresenterHost holding the
 * activity, this fragment and the EventBus. Destroying the view tears that tree down and clears
 * it, so the next view builds a fresh one. setEventBus must be called before binding for the
 * search presenter to subscribe, since it checks the bus only when bound.
 */
package com.dalrario.kwik.sticker.icon.tab;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.icon.list.StickerListFragment;
import com.dalrario.kwik.sticker.icon.photo.PhotoStickerFragment;
import com.dalrario.kwik.sticker.icon.recent.RecentStickerFragment;
import com.dalrario.kwik.sticker.icon.tab.presenter.PresenterHost;
import com.dalrario.kwik.sticker.icon.tab.presenter.StickerTabPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StickerTabFragment extends TabHostFragment {

    private PresenterHost presenterHost = new PresenterHost();

    private StickerTabPresenter tabPresenter;

    /**
     * Preselects, by name, the first built-in default tab of the active language set.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (AppConfig.englishBuild) {
            this.selectTab("Greetings");
        } else {
            this.selectTab("Viral");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.tabStrip.setInitScrollOffsetPosition(2);
        // Built and bound once per fragment view; the host is filled first because child
        // presenters read it on bind.
        if (this.tabPresenter == null) {
            this.tabPresenter = new StickerTabPresenter();
            this.tabPresenter.create(view);
            this.presenterHost.activity = (BaseActivity) getActivity();
            this.presenterHost.fragment = this;
            this.tabPresenter.bind((Object) null, this.presenterHost);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StickerTabPresenter stickerTabPresenter = this.tabPresenter;
        if (stickerTabPresenter != null) {
            stickerTabPresenter.destroy();
            this.tabPresenter = null;
        }
    }

    @Override
    public List<com.dalrario.kwik.app.fragment.tab.model.TabItem> createTabs() {
        return this.buildTabs(StickerTabs.allTabs());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.icon_sticker_tab_fragment;
    }

    /**
     * Chooses the fragment class by tab name: "Recent" gives RecentStickerFragment, "Photo" gives
     * PhotoStickerFragment, and any other name gives StickerListFragment. Every tab, Recent and
     * Photo included, gets StickerListFragment arguments built from its name and keyword. Output
     * order matches the input order.
     */
    private List<com.dalrario.kwik.app.fragment.tab.model.TabItem> buildTabs(List<TabItem> list) {
        ArrayList arrayList = new ArrayList();
        for (TabItem tabItem : list) {
            Bundle arguments = StickerListFragment.createArguments(tabItem.name, tabItem.keyword);
            char tabType = 65535;
            String tabName = tabItem.name;
            // A string switch on the name's hash, confirmed with equals; for any other name
            // tabType keeps its initial value, which is neither 0 nor 1 and so selects
            // StickerListFragment.
            switch (tabName.hashCode()) {
                case -1851051397:
                    if (tabName.equals("Recent")) {
                        tabType = 0;
                        break;
                    }
                    break;
                case 77090322:
                    if (tabName.equals("Photo")) {
                        tabType = 1;
                        break;
                    }
                    break;
            }
            Class cls = tabType != 0 ? tabType != 1 ? StickerListFragment.class : PhotoStickerFragment.class : RecentStickerFragment.class;
            // The pager tab takes the internal name and the display label; the fragment class and
            // arguments go alongside it.
            arrayList.add(new com.dalrario.kwik.app.fragment.tab.model.TabItem(new PagerSlidingTabStrip.Tab(tabItem.name, tabItem.label), cls, arguments));
        }
        return arrayList;
    }

    public EventBus getEventBus() {
        return this.presenterHost.eventBus;
    }

    /**
     * Writes into the shared PresenterHost, so child presenters read this same bus; set it before
     * onViewCreated binds them.
     */
    public void setEventBus(EventBus eventBus) {
        this.presenterHost.eventBus = eventBus;
    }
}
