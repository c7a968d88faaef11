/*
 * Shows one page-loaded music category, chosen by the "scene" fragment argument, and keeps it in
 * step with favorite changes. The scene is read in onCreateView before super.onCreateView runs,
 * and createPageSource hands it to MusicCategoryLoader as the category id. The fragment registers
 * with the EventBus when its view is created and unregisters in onDestroy. Each MusicChangeEvent
 * either inserts a copy of the track at the top or removes it, then refreshes.
 */
package com.dalrario.kwik.music.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsHelper;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicBaseFragment;
import com.dalrario.kwik.music.event.MusicChangeEvent;
import com.dalrario.kwik.music.loader.MusicCategoryLoader;
import com.dalrario.kwik.music.tips.MusicTabFactory;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListFragment extends MusicBaseFragment {
    private int scene;

    @Override
    protected PageList createPageList() {
        return createPageSource();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to 0 when the key is missing. getArguments() must not be null here.
        this.scene = getArguments().getInt("scene", 0);
        // The isRegistered check prevents a second registration when the view is recreated for the
        // same fragment instance, since EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected RecyclerAdapter<Music> createAdapter() {
        return new MusicListAdapter();
    }

    protected PageLoader<?, Music> createPageSource() {
        return new MusicCategoryLoader(this.scene);
    }

    @Override
    protected TipsHelper createTipsHelper() {
        return new MusicTabFactory(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicChangeEvent event) {
        // Events that arrive while a refresh is in progress are dropped. Adds insert a copy at
        // index 0, so the list does not hold the sender's instance, while removals pass the
        // event's own Music to removeItem.
        PageLoader pageLoader = (PageLoader) getPageList();
        if (pageLoader.isRefreshing())
            return;
        if (event.isAdd()) {
            pageLoader.add(0, event.getMusic().copy());
        } else {
            pageLoader.removeItem(event.getMusic());
        }
        refresh(false, false);
    }
}
