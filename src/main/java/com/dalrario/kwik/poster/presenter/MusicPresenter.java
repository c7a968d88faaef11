/*
 * Drives the music button of the poster editor. Tapping it opens a volume dialog: volume changes
 * are written into the shared PosterModel and, after a 100 ms debounce, pushed to the editor
 * project on the view's thread, while a music change rebuilds the music track at once. The
 * presenter registers on the EventBus in onCreate, and again in onBind if needed, and unregisters
 * in onUnbind. Delete and export events re-run updateMusic. applyEdit and updateMusic do nothing
 * unless the presenter is bound, because they read the model and the caller context.
 */
package com.dalrario.kwik.poster.presenter;

import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeDialog;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.event.PosterDeleteEvent;
import com.dalrario.kwik.poster.event.PosterExportEvent;
import com.dalrario.kwik.poster.log.PosterLogger;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.presenter.context.PresenterContext;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.util.ViewUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPresenter extends BasePresenter<PosterModel, PresenterContext> {

    private KwaiImageView musicSwitchView;
    private View bottomPanel;
    /**
     * Assigned only in the PosterDeleteEvent handler, so onSwitchClick does nothing until such an
     * event has arrived.
     */
    private PosterItem poster;
    private PosterLayout posterLayout;

    @Override
    protected void onCreate() {
        super.onCreate();
        musicSwitchView = (KwaiImageView) findViewById(R.id.switch_music);
        bottomPanel = findViewById(R.id.poster_bottom_panel);
        posterLayout = (PosterLayout) findViewById(R.id.poster_layout);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(PosterModel model, PresenterContext context) {
        super.onBind(model, context);
        if (!isBound()) {
            musicSwitchView.bindUri(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
        }
        musicSwitchView.setOnClickListener(this::onSwitchClick);
        ViewUtils.applyTouchFeedback(musicSwitchView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Opens the dialog only once a poster with layout info is known. The bottom panel slides away
     * while the dialog is shown, and the layout's target view is cleared.
     */
    void onSwitchClick(View view) {
        if (poster != null && poster.layoutInfo != null) {
            PosterLogger.reportMusicClick();
            MusicPresenter presenter = this;
            MusicVolumeDialog dialog = new MusicVolumeDialog.MusicVolumeBuilder(getCallerContext().editor,
                    getModel().musicInfo, getModel().volumeInfo)
                    .setVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {

                        // Holds the pending debounce timer so that a newer volume change can
                        // cancel it.
                        private Disposable disposable;

                        @Override
                        public void onVoiceVolumeChanged(float volume) {
                            getModel().volumeInfo.voiceVolume = volume;
                            scheduleUpdate();
                        }

                        @Override
                        public void onMusicVolumeChanged(float volume) {
                            getModel().volumeInfo.musicVolume = volume;
                            scheduleUpdate();
                        }

                        // Debounces volume changes before applying them to the project
                        private void scheduleUpdate() {
                            // Cancelling the earlier timer first means a burst of slider moves
                            // gives one project update 100 ms after the last one. For example,
                            // changes at 0, 50 and 120 ms are applied once, at 220 ms.
                            disposePending();
                            disposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                                    .doOnNext(this::onTick)
                                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
                        }

                        private void onTick(Long aLong) {
                            // Observable.timer emits on RxJava's computation scheduler by default,
                            // so the edit is posted to the view's thread before it touches the
                            // editor.
                            musicSwitchView.post(presenter::applyEdit);
                        }

                        private void disposePending() {
                            if (disposable != null && !disposable.isDisposed()) {
                                disposable.dispose();
                            }
                        }
                    })
                    .setOnMusicChangedListener(this::setMusic)
                    .build();
            dialog.setOnShowListener(this::hidePanel);
            dialog.setOnHideListener(this::showPanel);
            dialog.show(getCallerContext().activity);
            posterLayout.setTargetView(null);
        }
    }

    private void setMusic(MusicInfo musicInfo) {
        getModel().musicInfo = musicInfo;
        updateMusic();
    }

    private void hidePanel(PanelFragment fragment) {
        // Resetting to 0 and then animating down by the panel's height slides it off the bottom
        // edge. showPanel runs the same animation in reverse.
        bottomPanel.setTranslationY(0);
        bottomPanel.animate()
                .translationY(bottomPanel.getHeight())
                .start();
    }

    private void showPanel(PanelFragment fragment) {
        bottomPanel.setTranslationY(bottomPanel.getHeight());
        bottomPanel.animate()
                .translationY(0)
                .start();
    }

    void applyEdit() {
        if (!isBound()) {
            return;
        }

        EditorProjectUtils.applyVolume(getModel().project, getModel().volumeInfo);
        getCallerContext().editor.updateProject();
    }

    /**
     * Rebuilds the music track from the model's music and volumes, reapplies the volumes and
     * refreshes the editor. It then refreshes the button image.
     */
    void updateMusic() {
        if (!isBound()) {
            return;
        }

        EditorProjectUtils.applyMusicTrack(getModel().project, getModel().musicInfo, getModel().volumeInfo, null);
        EditorProjectUtils.applyVolume(getModel().project, getModel().volumeInfo);

        getCallerContext().editor.updateProject();

        // If playback is stopped, resetVolume starts it and seeks to the beginning.
        if (!getCallerContext().editor.isPlaying()) {
            resetVolume();
        }

        updateCover();
    }

    /**
     * With no music the button shows the default icon. Otherwise it loads the music's avatar, with
     * the default cover as placeholder while it loads.
     */
    private void updateCover() {
        if (getModel().musicInfo == null) {
            musicSwitchView.getHierarchy().setPlaceholderImage(R.drawable.ic_edit_music_shadow);
            musicSwitchView.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
        } else {
            musicSwitchView.getHierarchy().setPlaceholderImage(R.drawable.ic_default_music_cover);
            musicSwitchView.bindImage(getModel().musicInfo.music.avatarUrl);
        }
    }

    private void resetVolume() {
        getCallerContext().editor.play();
        getCallerContext().editor.seekTo(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterDeleteEvent event) {
        // The first delete event only records the poster. Once a poster has been recorded, a
        // delete event restores the music from the pass-through params and reapplies it.
        PosterItem lastPoster = poster;
        poster = event.poster;

        if (lastPoster != null) {
            PosterModel model = getModel();
            model.musicInfo = model.passThroughParams.musicParams;
            updateMusic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PosterExportEvent event) {
        // Reapplies the current music and volumes to the project.
        updateMusic();
    }
}
