/*
 * Drives the switch-music button and keeps the music timeline in step with recording. Camera
 * progress callbacks move the timeline forward by the frames each progress step represents and
 * play it, pause it when a clip ends, and re-enable the button once recording finishes. Tapping
 * the button pauses the timeline, then opens the music chooser or, when music is set, a dialog
 * offering crop, change and remove. Each of these updates the shared RecordState's musicInfo, the
 * timeline and the cover, and change and remove also post a MusicEvent. Cropping opens a cut
 * dialog during which the timeline plays.
 */
package com.dalrario.kwik.record.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.callback.RecordProgressAdapter;
import com.dalrario.kwik.record.report.RecordReporter;
import com.dalrario.kwik.record.presenter.event.MusicEvent;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.record.timeline.MusicTimeline;
import com.dalrario.kwik.record.timeline.TimelineMath;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtil;
import com.dalrario.util.ViewUtils;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwik.musiccut.MusicCutDialog;

public final class MusicPresenter extends BaseRecordPresenter {
    KwaiImageView switchMusicButton;

    @Override
    protected final void onBind(RecordState state, PresenterModel recordState) {
        super.onBind(state, recordState);
        this.cameraManager.addProgressListener(new RecordProgressAdapter(this) {
            @Override
            public final void onProgress(int superFrameCount) {
                super.onProgress(superFrameCount);
                // TimelineMath turns the progress step into a frame count for this session; the
                // timeline is moved that far past its current progress and played, e.g. progress
                // 120 plus 30 seeks to 150.
                int musicGapFrameCount = (int) TimelineMath.frameCount(MusicPresenter.this.getState().session, superFrameCount);
                MusicPresenter.this.timeline.seekTo(MusicPresenter.this.timeline.getProgress() + musicGapFrameCount);
                MusicPresenter.this.timeline.resume();
                MusicPresenter.this.switchMusicButton.setEnabled(false);
                // isEnabled was just set to false, so this fade always uses the 0.4 alpha.
                ViewUtils.fadeTo(MusicPresenter.this.switchMusicButton, View.INVISIBLE, MusicPresenter.this.switchMusicButton.isEnabled() ? 1.0f : 0.4f, true);
            }

            @Override
            public final void onClip(int frameDropped, RecordingStats clipInfo, boolean finalClip) {
                super.onClip(frameDropped, clipInfo, finalClip);
                MusicPresenter.this.timeline.pause();
                // A clip end pauses the music and shows the button again at its current alpha,
                // which stays 0.4 while the button is disabled after recording started.
                ViewUtils.fadeTo(MusicPresenter.this.switchMusicButton, View.VISIBLE, MusicPresenter.this.switchMusicButton.isEnabled() ? 1.0f : 0.4f, true);
            }

            @Override
            public final void onProgressEnd(int modVideoDuration) {
                super.onProgressEnd(modVideoDuration);
                // The last partial step is converted the same way and added to the timeline
                // position, but play is not resumed.
                int modFrameCount = (int) TimelineMath.frameCount(MusicPresenter.this.getState().session, modVideoDuration);
                MusicPresenter.this.timeline.seekTo(MusicPresenter.this.timeline.getProgress() + modFrameCount);
            }

            @Override
            public final void onFinished() {
                super.onFinished();
                MusicPresenter.this.timeline.pause();
                MusicPresenter.this.timeline.seekTo(MusicPresenter.this.timeline.getProgress());
                // Finishing re-enables switching even when clips exist, unlike the rule in onBind,
                // which enables the button only for an empty session.
                MusicPresenter.this.switchMusicButton.setEnabled(true);
                MusicPresenter.this.switchMusicButton.setAlpha(1.0f);
            }
        });
        addFragmentListener(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public final void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                MusicPresenter.this.timeline.pause();
            }

            @Override
            public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                MusicPresenter.this.switchMusicButton.clearAnimation();
            }
        });
        this.eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public final void onEvent(VisibilityEvent event) {
                // Unlike FinishPresenter, this fade does not depend on clips existing; it keeps
                // the button's enabled or disabled alpha.
                ViewUtils.fadeTo(MusicPresenter.this.switchMusicButton, event.visibility, MusicPresenter.this.switchMusicButton.isEnabled() ? 1.0f : 0.4f, true);
            }
        });
        this.switchMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MusicPresenter.this.onSwitchClick(view);
            }
        });
        // Music can only be switched before any clip has been recorded.
        this.switchMusicButton.setEnabled(CollectionUtils.isEmpty(getState().session.getClips()));
        // Disabled buttons are drawn at 0.4 alpha, the same value every fade in this class uses
        // for them.
        this.switchMusicButton.setAlpha(this.switchMusicButton.isEnabled() ? 1.0f : 0.4f);
        ViewUtils.applyTouchFeedback(this.switchMusicButton);
        // The timeline gets the music path before the cover is drawn; with no music the timeline
        // is left untouched and the cover shows the shadow icon.
        applyMusicPath();
        updateCover();
    }

    void updateCover() {
        if (isDestroyed()) {
            return;
        }
        if (getState().musicInfo != null) {
            // The cover falls back in order: the music's avatar URL, then the first UGC sound
            // cover from the pass-through params, then a bundled default cover.
            if (!TextUtils.isEmpty(getState().musicInfo.music.avatarUrl)) {
                this.switchMusicButton.bindUrl(getState().musicInfo.music.avatarUrl);
            } else if (getState().passThroughParams.ugcParams != null && !CollectionUtils.isEmpty(getState().passThroughParams.ugcParams.ugcSoundCover)) {
                this.switchMusicButton.bindUrl(getState().passThroughParams.ugcParams.ugcSoundCover[0].url);
            } else {
                this.switchMusicButton.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_default_music_cover));
            }
        } else {
            // With no music, the button shows the shadow icon and is faded in.
            this.switchMusicButton.setImageURI(UriUtil.getUriForResourceId(R.drawable.ic_edit_music_shadow));
            ViewUtils.fadeTo(this.switchMusicButton, View.VISIBLE, this.switchMusicButton.isEnabled() ? 1.0f : 0.4f, true);
        }
    }

    private void applyMusicPath() {
        // With no music the timeline's path is left as it was; removeMusic clears the timeline
        // separately.
        if (getState().musicInfo != null) {
            this.timeline.setMusicPath(getState().musicInfo.musicPath);
        }
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.switchMusicButton = (KwaiImageView) findViewById(R.id.button_switch_music);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (isAttached()) {
            getCallerContext().timeline.clear();
        }
    }

    private void onSwitchClick(View v) {
        RecordReporter.reportMusic();
        // Paused before any dialog or chooser opens, so the music does not keep playing behind it.
        this.timeline.pause();
        if (getState().musicInfo != null) {
            showMusicOptions();
        } else {
            chooseMusic();
        }
    }

    void showMusicOptions() {
        DialogUtil.show(this.activity, new ChoiceDialog.Builder().addItem(new ChoiceDialog.Item(R.string.crop)).addItem(new ChoiceDialog.Item(R.string.change)).addItem(new ChoiceDialog.Item(R.string.remove)).setTitle(R.string.music_options).setOnItemClick((ChoiceDialog.OnItemClickListener) itemId -> onOptionsSelected(itemId)).build());
    }

    private void onOptionsSelected(int selected) {
        // The chosen item's string id picks the action: change reopens the chooser, remove clears
        // the music, crop opens the cut dialog, and any other id does nothing; each action is
        // reported after it runs.
        if (selected != R.string.change) {
            if (selected != R.string.remove) {
                if (selected == R.string.crop) {
                    showMusicCut();
                    RecordReporter.reportMusicTrim();
                    return;
                }
                return;
            }
            removeMusic();
            RecordReporter.reportMusicCancel();
            return;
        }
        chooseMusic();
        RecordReporter.reportMusicReselect();
    }

    void chooseMusic() {
        // The same 17000 appears in the cut dialog and in both setMusicRange calls, so a change
        // here should be matched there.
        Intent intent = ModuleManager.get(MusicModuleBridge.class).buildStartChooseRecordMusicIntent(this.activity, null, 17000, false);
        // A result without the "music_info" extra passes null to setMusic, so musicInfo becomes
        // null and the cover falls back to the shadow icon.
        this.activity.startActivityForCallback(intent, 4, new ActivityCallback() {
            @Override
            @SuppressLint("CheckResult")
            public final void onResult(Intent data) {
                MusicInfo musicInfo = (MusicInfo) data.getParcelableExtra("music_info");
                MusicPresenter.this.setMusic(musicInfo);
            }
        });
        // Called right after launching the chooser so that transition slides it in from the bottom
        // while this page scales down.
        this.activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.scale_down);
    }

    void removeMusic() {
        // Both the state's music and the pass-through music params are cleared, so later readers
        // of the state see no track; MusicEvent(2) marks removal, while setMusic posts
        // MusicEvent(1).
        getState().musicInfo = null;
        getState().passThroughParams.musicParams = null;
        resetTimeline();
        updateCover();
        this.eventBus.post(new MusicEvent(2));
    }

    private void resetTimeline() {
        this.timeline.pause();
        this.timeline.clear();
    }

    void setMusic(MusicInfo musicInfo) {
        // Unlike removeMusic, the timeline is not cleared first, and applyMusicPath replaces the
        // path only when musicInfo is non-null.
        getState().musicInfo = musicInfo;
        applyMusicPath();
        updateCover();
        this.eventBus.post(new MusicEvent(1));
    }

    private void showMusicCut() {
        // Reached only from the options dialog, which is shown only when musicInfo is set;
        // music.duration is multiplied by 1000 and truncated to int, e.g. 30 becomes 30000.
        MusicCutDialog cutDialog = MusicCutDialog.create(getState().musicInfo.clipInfo.startTime, (int) (getState().musicInfo.music.duration * 1000), 17000);
        cutDialog.setCallback(new MusicCutListener());
        // One listener instance serves both the show and hide callbacks, so hiding removes exactly
        // the listener that showing added.
        MusicTimeline.TimelineListener listener = musicTimeline -> updateCutProgress(cutDialog, musicTimeline);
        // The music only plays while the cut dialog is visible.
        cutDialog.setOnShowListener(fragment -> onTimelineShown(listener, fragment));
        cutDialog.setOnHideListener(fragment -> onTimelineHidden(listener, fragment));
        cutDialog.show(this.activity);
    }

    private static void updateCutProgress(MusicCutDialog cutDialog, MusicTimeline timeline) {
        // The dialog's progress is set from timeline.getDuration(), truncated to int, on each
        // timeline callback while the dialog is shown.
        cutDialog.setProgress((int) timeline.getDuration());
    }

    private void onTimelineShown(MusicTimeline.TimelineListener listener, PanelFragment fragment) {
        this.timeline.addListener(listener);
        this.timeline.resume();
    }

    private void onTimelineHidden(MusicTimeline.TimelineListener listener, PanelFragment fragment) {
        this.timeline.removeListener(listener);
        this.timeline.pause();
    }

    private class MusicCutListener implements MusicCutDialog.MusicCutCallback {
        @Override
        public void onStartChanged(int startMS) {
            // Moving the start updates the state and the timeline range at once, so playback
            // follows it; the confirmed durationMS is only reported, and the range always uses
            // 17000.
            MusicPresenter.this.getState().musicInfo.clipInfo.startTime = startMS;
            MusicPresenter.this.timeline.setMusicRange(startMS, 17000);
        }

        @Override
        public void onCutConfirmed(int startMS, int durationMS) {
            MusicPresenter.this.getState().musicInfo.clipInfo.startTime = startMS;
            MusicPresenter.this.timeline.setMusicRange(startMS, 17000);
            RecordReporter.reportMusicTrimConfirm(startMS, durationMS, MusicPresenter.this.getState().musicInfo.music.id, MusicPresenter.this.getState().musicInfo.music.name);
        }
    }
}
