/*
 * Root presenter of a music tag page: the constructor attaches one child presenter to each of
 * eight view ids, covering back, name, producer, description, cover, share, shoot button and used
 * count. On bind it may fetch the full music by id and, on success, replace the model's music and
 * post a MusicSelectedEvent that the name and cover presenters render.
 */
package com.dalrario.kwik.tag.music.actions;

import android.text.TextUtils;

import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.model.TagMusicHolder;
import com.dalrario.kwik.tag.music.event.MusicSelectedEvent;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import org.greenrobot.eventbus.EventBus;

public final class MusicTagPresenter extends TagPresenter<MusicTagInfo> {
    public MusicTagPresenter() {
        add(R.id.back_view, new MusicTagBackPresenter());
        add(R.id.tag_name, new MusicTagNamePresenter());
        add(R.id.tag_producer, new MusicTagProducerPresenter());
        add(R.id.tag_desc, new MusicTagArtistPresenter());
        add(R.id.tag_cover_layout, new MusicTagCoverPresenter());
        add(R.id.share_view, new MusicTagSharePresenter());
        add(R.id.shoot_container, new ShootButtonPresenter());
        add(R.id.tag_participate_count, new MusicTagUsedCountPresenter());
    }

    // Loads the full music details when the cover or the name is missing.
    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        // A fetch is needed when the model has no music, no avatar URL or no name; with no music
        // or an empty id nothing can be requested and the page keeps what it was bound with.
        if (item.music == null || TextUtils.isEmpty(item.music.avatarUrl) || TextUtils.isEmpty(item.music.name)) {
            String musicId = item.music == null ? null : item.music.id;
            if (!TextUtils.isEmpty(musicId)) {
                // Results arrive on the main thread; errors go to an empty handler, leaving the
                // model as bound.
                TagServiceProvider.getService().fetchMusic(musicId).map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN).subscribe(holder -> onMusicLoaded(item, holder), throwable -> { });
            }
        }
    }

    private static void onMusicLoaded(MusicTagInfo item, TagMusicHolder holder) {
        // Replacing item.music in place means later binds of the same item start from the fetched
        // music.
        item.music = holder.music;
        EventBus.getDefault().post(new MusicSelectedEvent(holder.music));
    }
}
