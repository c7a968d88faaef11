/*
 * Shows the cover of a music tag page and plays its music, toggled by tapping the cover. The music
 * to play is held by the playback listener, set through playMusic and read through getMusic, and
 * that listener is the state shared by the click handler, the activity lifecycle callbacks and
 * onDestroy. onCreate registers on the EventBus and the player; onBind selects the music, draws
 * the cover and attaches the lifecycle callbacks; onDestroy stops the music and undoes the
 * registrations. Response events fill in missing URLs and can select the music after binding.
 */
package com.dalrario.kwik.tag.music.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.LoadingDialogFragment;
import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.music.event.MusicSelectedEvent;
import com.dalrario.kwik.tag.music.event.MusicTagResponseEvent;
import com.dalrario.kwik.tag.music.util.MusicTagChecker;
import com.dalrario.kwik.tag.util.TagLoadingHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;
import com.dalrario.util.view.ClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicTagCoverPresenter extends TagPresenter<MusicTagInfo> {
    /**
     * Play or pause icon whose selected state follows whether the player reports the selected
     * music as playing.
     */
    ImageView playStatusView;
    private KwaiImageView coverView;
    /**
     * Stays null until the first togglePlay with a selected music, then is shown and is hidden
     * again when the player reports onPrepared.
     */
    private LoadingDialogFragment progressDialog;
    /**
     * The player reports preparation, loading and state changes to this listener, which also
     * carries the music this page controls.
     */
    private MusicPlayerManager.PlaybackListener musicPlayListener = new MusicPlayerManager.PlaybackListenerAdapter() {
        @Override
        public void onPrepared() {
            super.onPrepared();
            TagLoadingHelper.showLoading(false, getMusic());
            if (MusicTagCoverPresenter.this.progressDialog != null) {
                MusicTagCoverPresenter.this.progressDialog.hide();
            }
        }

        @Override
        public void onLoading() {
            super.onLoading();
            TagLoadingHelper.showLoading(true, getMusic());
        }

        @Override
        public void onStateChanged() {
            // Selected comes from isPlaying for this page's music, so it turns false when playback
            // stops or another music plays.
            MusicTagCoverPresenter.this.playStatusView.setSelected(MusicPlayerManager.getInstance().isPlaying(getMusic()));
        }
    };
    /**
     * Pauses, resumes and stops this page's music along with the host activity; each callback does
     * nothing until a music has been selected.
     */
    private SimpleActivityLifecycleCallbacks activityCallbacks = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityPaused(Activity activity) {
            if (MusicTagCoverPresenter.this.musicPlayListener.getMusic() != null) {
                MusicPlayerManager.getInstance().pause(MusicTagCoverPresenter.this.musicPlayListener.getMusic());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (MusicTagCoverPresenter.this.musicPlayListener.getMusic() != null) {
                MusicPlayerManager.getInstance().resume(MusicTagCoverPresenter.this.musicPlayListener.getMusic());
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (MusicTagCoverPresenter.this.musicPlayListener.getMusic() != null) {
                MusicPlayerManager.getInstance().stop(MusicTagCoverPresenter.this.musicPlayListener.getMusic());
            }
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        this.coverView = (KwaiImageView) getView().findViewById(R.id.tag_cover);
        this.playStatusView = (ImageView) getView().findViewById(R.id.tag_play_status);
        EventBus.getDefault().register(this);
        MusicPlayerManager.getInstance().addListener(this.musicPlayListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Playback of this page's music is stopped before the player listener is removed, so it
        // does not keep playing after the presenter is gone.
        if (this.musicPlayListener.getMusic() != null) {
            MusicPlayerManager.getInstance().stop(this.musicPlayListener.getMusic());
        }
        this.tagActivity.removeLifecycleListener(this.activityCallbacks);
        MusicPlayerManager.getInstance().removeListener(this.musicPlayListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTagResponseEvent event) {
        Music music = MusicTagChecker.getMusic(event.response);
        if (getModel().music == null) {
            return;
        }
        // The response URL is taken only when the model has none: a model URL that is empty with a
        // response URL set gets copied, while a model URL already set is kept.
        if (!(music == null || TextUtils.isEmpty(music.url) || !TextUtils.isEmpty(getModel().music.url))) {
            getModel().music.url = music.url;
        }
        // The avatar URL is stored in the model without redrawing the cover; the view changes only
        // on a MusicSelectedEvent or a later bind.
        if (!(music == null || TextUtils.isEmpty(music.avatarUrl))) {
            getModel().music.avatarUrl = music.avatarUrl;
        }
        // If binding found no playable URL, the URL just merged may now allow selecting the music;
        // an already selected music is not replaced.
        if (this.musicPlayListener.getMusic() == null) {
            playMusic(getModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicSelectedEvent event) {
        if (event.music != null && !TextUtils.isEmpty(event.music.avatarUrl)) {
            // Only the image changes; an event whose music has no avatar URL leaves the current
            // cover in place.
            this.coverView.bindUrl(event.music.avatarUrl);
        }
    }

    @Override
    protected void onBind(MusicTagInfo item, TagPageHolder pageHolder) {
        super.onBind(item, pageHolder);
        playMusic(item);
        bindCover(item);
        // Removing before adding lets onBind run more than once without attaching the same
        // callbacks a second time.
        this.tagActivity.removeLifecycleListener(this.activityCallbacks);
        this.tagActivity.addLifecycleListener(this.activityCallbacks);
        ClickBinder.bind(this.coverView, o -> onCoverClicked(o));
        // The state drawable pairs the play and pause icons, and onStateChanged switches between
        // them through setSelected.
        this.playStatusView.setImageDrawable(DesignDrawables.getStateDrawable(R.drawable.ic_music_play_48_shadow, R.drawable.ic_music_pause_48_shadow));
    }

    private void onCoverClicked(Object clicked) {
        togglePlay();
    }

    private void bindCover(MusicTagInfo item) {
        if (item.music == null || TextUtils.isEmpty(item.music.avatarUrl)) {
            this.coverView.setPlaceHolderImage(R.drawable.ic_default_music_cover);
        } else {
            this.coverView.bindUrl(item.music.avatarUrl);
        }
    }

    private void playMusic(MusicTagInfo item) {
        // A music without a URL is not selected, leaving the listener's music as it was, null on
        // the first bind, so clicks and lifecycle callbacks do nothing.
        if (item.music != null && !TextUtils.isEmpty(item.music.url)) {
            this.musicPlayListener.setMusic(item.music);
        }
    }

    // The loading dialog is created and shown only on the first request.
    void togglePlay() {
        // Taps before a playable music is selected are ignored, and no dialog is shown.
        if (this.musicPlayListener.getMusic() != null) {
            if (this.progressDialog == null) {
                LoadingDialogFragment progressDialog = new LoadingDialogFragment();
                progressDialog.setMessage(ResourceUtils.getString(R.string.processing_and_wait));
                DialogUtil.show(this.tagActivity, progressDialog);
                this.progressDialog = progressDialog;
            }
            // toggle is called for the selected music on every tap, while the dialog is hidden
            // from onPrepared.
            MusicPlayerManager.getInstance().toggle(this.musicPlayListener.getMusic());
        }
    }
}
