/*
 * Builds the presenter tree for each row of a music list and handles the row's favorite button.
 * The root presenter holds a music item, section header, music header and tag presenter, plus a
 * favorite presenter bound to the fav_btn view. Tapping that button sends an unfavorite request,
 * reports the click and shows a toast. It then stops the track in the player and posts a
 * MusicChangeEvent with isAdd false, which a listening list such as MusicListFragment uses to drop
 * the row.
 */
package com.dalrario.kwik.music.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.api.MusicApi;
import com.dalrario.kwik.music.event.MusicChangeEvent;
import com.dalrario.kwik.music.holder.MusicHeaderPresenter;
import com.dalrario.kwik.music.holder.MusicItemHolder;
import com.dalrario.kwik.music.holder.MusicSectionAdapter;
import com.dalrario.kwik.music.holder.MusicTagPresenter;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.util.ToastUtil;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public class MusicListAdapter extends MusicSectionAdapter {
    @Override
    protected RecyclerPresenter<Music> createPresenter(int viewType) {
        RecyclerPresenter<Music> recyclerPresenter = new RecyclerPresenter<>();
        recyclerPresenter.add(0, new MusicItemHolder());
        recyclerPresenter.add(0, new SectionHeaderHolder());
        recyclerPresenter.add(0, new MusicHeaderPresenter());
        recyclerPresenter.add(R.id.fav_btn, new FavoriteHolder());
        recyclerPresenter.add(R.id.musicTagEntrance, new MusicTagPresenter());
        return recyclerPresenter;
    }

    /**
     * Every row here is shown as already favorited: onBind always marks the icon selected, and a
     * tap only ever cancels the favorite, never adds one.
     */
    class FavoriteHolder extends RecyclerPresenter<Music> {
        ImageView favIcon;

        @Override
        protected void onCreate() {
            super.onCreate();
            bindViews(getView());
        }

        @Override
        protected void onBind(Music music, RecyclerFragmentHost host) {
            super.onBind(music, host);
            this.favIcon.setSelected(true);
        }

        /**
         * The unfavorite request and report run first, while getModel() still returns this row's
         * track. The event is posted last because it may cause the fragment to remove the row.
         */
        void onFavorite() {
            cancelFavorite();
            Music music = getModel();
            MusicPlayerManager.getInstance().stop(music);
            EventBus.getDefault().post(new MusicChangeEvent(music, false, "FAVORITE"));
        }

        void bindViews(View view) {
            this.favIcon = (ImageView) view.findViewById(R.id.fav_btn);
            this.favIcon.setOnClickListener(clicked -> FavoriteHolder.this.onFavoriteClicked(clicked));
        }

        private void onFavoriteClicked(View view) {
            onFavorite();
        }

        /**
         * Success is ignored through an empty consumer and only errors reach ErrorConsumer. The
         * report and toast run straight away without waiting for the server, so the toast shows
         * even if the request later fails.
         */
        @SuppressLint("CheckResult")
        void cancelFavorite() {
            Music music = getModel();
            MusicApi.getInstance()
                    .unfavorite(music.id, music.type)
                    .subscribe(Functions.emptyConsumer(), new ErrorConsumer());
            MusicReporter.reportFavClick(music.id, music, false, getCallerContext().getPageType());
            ToastUtil.normal(R.string.cancel_fav);
        }
    }
}
