/*
 * Shows the music control and opens a volume dialog for changing music and voice volume or picking
 * another track, writing each change into the edit model and pushing it to the media editor.
 * onBind registers listeners so visibility events fade the control and sticker-refresh or
 * duration-change events reapply the music clip. It then applies any existing music and, for a
 * re-edit, resets voice volume to full. Slider changes are debounced: each one cancels the pending
 * timer and schedules applyMusicVolume 100 ms later through musicLayout.post.
 */
package com.dalrario.kwik.edit.video.panel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.DurationChangedEvent;
import com.dalrario.kwik.edit.video.event.StickerRefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.musicvolume.MusicVolumeDialog;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

public class MusicPresenter extends BaseEditPresenter {
    LinearLayout musicLayout;
    KwaiImageView musicIconView;
    TextView musicNameView;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.musicLayout = (LinearLayout) findViewById(R.id.music_layout);
        this.musicIconView = (KwaiImageView) findViewById(R.id.music_icon_view);
        this.musicNameView = (TextView) findViewById(R.id.music_name_view);
    }

    @Override
    protected void onBind(EditProject project, PresenterContext context) {
        super.onBind(project, context);
        this.eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public void onEvent(VisibilityEvent event) {
                ViewUtils.fadeTo(MusicPresenter.this.musicLayout, event.visible, true);
            }
        });
        this.eventBus.register(new EventListener<StickerRefreshEvent>() {
            @Override
            public void onEvent(StickerRefreshEvent event) {
                MusicPresenter.this.applyMusicTrack();
            }
        });
        this.eventBus.register(new EventListener<DurationChangedEvent>() {
            @Override
            public void onEvent(DurationChangedEvent event) {
                MusicPresenter.this.applyMusicTrack();
            }
        });
        this.musicNameView.setShadowLayer(DimenUtils.dpToPx(1.0f), 0.0f, DimenUtils.dpToPx(1.0f), ResourceUtils.getColor(R.color.color_000000_alpha_24));
        this.musicLayout.setOnClickListener(view -> onMusicLayoutClick(view));
        ViewUtils.applyTouchFeedback(this.musicLayout);
        // Only an existing music choice is applied at bind; without one the project's music is
        // left as it is.
        if (project.editMusicInfo != null) {
            updateMusicTrack();
        }
        // A re-edit forces voice volume to 1.0, overwriting what volumeInfo held, and applies it
        // at once.
        if (project.reEditInfo != null) {
            project.volumeInfo.voiceVolume = 1.0f;
            applyMusicVolume();
        }
    }

    private void onMusicLayoutClick(View view) {
        openMusicVolume();
    }

    void openMusicVolume() {
        MusicVolumeDialog dialog = new MusicVolumeDialog.MusicVolumeBuilder(getCallerContext().editor, getModel().editMusicInfo, getModel().volumeInfo).setVideoClipResult(getModel().videoClipResult).setVideoProject(getModel().videoEditorProject).setVolumeListener(new MusicVolumeDialog.MusicVolumeListener() {
            // The pending 100 ms timer, one per dialog, so each slider change can cancel the
            // previous one.
            private Disposable disposable;

            @Override
            public void onMusicVolumeChanged(float scale) {
                // The model changes immediately; only the push to the editor waits for the
                // debounce.
                MusicPresenter.this.getModel().volumeInfo.musicVolume = scale;
                scheduleApply();
            }

            @Override
            public void onVoiceVolumeChanged(float scale) {
                MusicPresenter.this.getModel().volumeInfo.voiceVolume = scale;
                scheduleApply();
            }

            private void scheduleApply() {
                // Example: changes at 0, 40 and 90 ms cancel the first two timers, so the volume
                // is applied once, at about 190 ms; the empty consumers drop the result and any
                // error, since the work runs in doOnNext.
                cancelPending();
                this.disposable = io.reactivex.Observable.timer(100L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.schedulers.Schedulers.from(MusicPresenter.this.musicLayout::post))
                        .doOnNext(count -> applyVolumeDelayed(count))
                        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
            }

            private void applyVolumeDelayed(Long count) {
                MusicPresenter.this.applyMusicVolume();
            }

            private void cancelPending() {
                // A finished timer is skipped; disposing a pending one stops its apply.
                if (this.disposable != null && !this.disposable.isDisposed()) {
                    this.disposable.dispose();
                }
            }
        }).setOnMusicChangedListener(info -> onMusicSelected(info)).setDismissListener(new MusicVolumeDialog.MusicVolumeDismissListener() {
            @Override
            public void onOpenLibrary() {
                EditLogger.logClickMusicLibrary();
            }

            @Override
            public void onOpenMusic() {
                EditLogger.logClickMusicTrim();
            }
        }).build();
        dialog.setOnShowListener(fragment -> onMusicPanelShown(fragment));
        dialog.setOnHideListener(fragment -> onMusicPanelHidden(fragment));
        dialog.show(this.activity);
        EditLogger.logClickMusic();
    }

    /**
     * A newly picked track replaces the model's music and the track is rebuilt right away.
     */
    private void onMusicSelected(MusicInfo editMusicInfo) {
        getModel().editMusicInfo = editMusicInfo;
        updateMusicTrack();
    }

    private void onMusicPanelShown(PanelFragment panel) {
        // The edit controls are hidden while the dialog shows.
        this.eventBus.post(new VisibilityEvent(View.INVISIBLE));
    }

    private void onMusicPanelHidden(PanelFragment panel) {
        this.eventBus.post(new VisibilityEvent(View.VISIBLE));
    }

    /**
     * The isBound check lets a delayed apply arrive without touching the editor while unbound.
     */
    void applyMusicVolume() {
        if (isBound()) {
            EditorProjectUtils.applyVolume(getModel().videoEditorProject, getModel().volumeInfo);
            this.mediaEditor.updateProject();
        }
    }

    /**
     * Unlike updateMusicTrack, this has no bound check and does not restart playback; it runs on
     * sticker-refresh and duration-change events.
     */
    void applyMusicTrack() {
        EditorProjectUtils.applyMusicClip(getModel().videoEditorProject, getModel().editMusicInfo, getModel().volumeInfo, getModel().videoClipResult);
        this.mediaEditor.updateProject();
    }

    /**
     * Rebuilds the music track, reapplies volume and pushes one update; while playing, playback
     * restarts from 0.
     */
    void updateMusicTrack() {
        if (isBound()) {
            EditorProjectUtils.applyMusicTrack(getModel().videoEditorProject, getModel().editMusicInfo, getModel().volumeInfo, getModel().videoClipResult);
            EditorProjectUtils.applyVolume(getModel().videoEditorProject, getModel().volumeInfo);
            this.mediaEditor.updateProject();
            if (this.mediaEditor.isPlaying()) {
                resetPlayback();
            }
        }
    }

    private void resetPlayback() {
        // play is called first, then seekTo(0.0), so playing continues from the project's start.
        this.mediaEditor.play();
        this.mediaEditor.seekTo(0.0d);
    }
}
