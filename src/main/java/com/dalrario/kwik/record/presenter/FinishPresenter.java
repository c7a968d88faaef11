/*
 * Controls the finish button on the recording screen and hands the recorded clips to the video
 * editor. Camera progress callbacks enable and fade in the button while recording produces
 * progress and hide it when recording finishes. A click either starts editing at once or, if a
 * clip is still recording, stops it and sets editAfterStop so the next onClip callback starts
 * editing. startVideoEdit builds the edit parameters from the shared RecordState, launches the
 * editor with request code 50, closes this activity on a publish result, and reports timings
 * measured from finishClickTime.
 */
package com.dalrario.kwik.record.presenter;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.camerasdk.model.RecordClip;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParser;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.UselessResource;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.callback.RecordProgressAdapter;
import com.dalrario.kwik.record.report.RecordReporter;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.state.RecordState;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.ShadowLayout;
import com.kwai.camerasdk.models.RecordingStats;

import java.util.ArrayList;

public final class FinishPresenter extends BaseRecordPresenter {
    /**
     * Elapsed-realtime stamp of the last finish click; startVideoEdit subtracts it from the
     * current time, so the reported cost includes any wait for the stopped clip.
     */
    long finishClickTime;
    ImageButton finishButton;
    ShadowLayout finishLayout;
    /**
     * Set when a click arrives during recording; cleared by the next onClip callback, which then
     * starts editing.
     */
    boolean editAfterStop;

    @Override
    protected final void onBind(RecordState state, PresenterModel recordState) {
        super.onBind(state, recordState);
        this.cameraManager.addProgressListener(new RecordProgressAdapter(this) {
            @Override
            public final void onClip(int frameDropped, RecordingStats clipInfo, boolean finalClip) {
                super.onClip(frameDropped, clipInfo, finalClip);
                // Editing starts either when the user asked for it or when the camera reports the
                // final clip; the flag is cleared first so a later clip does not start a second
                // edit.
                if (FinishPresenter.this.editAfterStop || finalClip) {
                    FinishPresenter.this.editAfterStop = false;
                    FinishPresenter.this.startVideoEdit();
                }
            }

            @Override
            public final void onProgress(int superFrameCount) {
                super.onProgress(superFrameCount);
                FinishPresenter.this.finishButton.setEnabled(true);
                ViewUtils.fadeTo(FinishPresenter.this.finishLayout, View.VISIBLE, true);
            }

            @Override
            public final void onFinished() {
                super.onFinished();
                FinishPresenter.this.finishButton.setEnabled(false);
                ViewUtils.fadeTo(FinishPresenter.this.finishLayout, View.INVISIBLE, true);
            }
        });
        this.eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public final void onEvent(VisibilityEvent event) {
                // Fades only when at least one clip exists, so a visibility event cannot reveal
                // the button before anything is recorded.
                if (!CollectionUtils.isEmpty(FinishPresenter.this.getState().session.getClips())) {
                    ViewUtils.fadeTo(FinishPresenter.this.finishLayout, event.visibility, true);
                }
            }
        });
        this.finishButton.setBackground(DesignDrawables.createRoundRect(R.color.color_ffffff, 0));
        this.finishButton.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_common_confirm, R.color.color_ff8000));
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FinishPresenter.this.onFinishClick(view);
            }
        });
        ViewUtils.applyTouchFeedback(this.finishButton);
        // The initial state follows the session: with recorded clips the button is enabled and
        // visible, otherwise it is disabled and invisible but still takes layout space.
        if (getState().session.hasRecordedClips()) {
            this.finishButton.setEnabled(true);
            this.finishLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.finishButton.setEnabled(false);
        this.finishLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.finishLayout = (ShadowLayout) findViewById(R.id.finish_record_layout);
        this.finishButton = (ImageButton) findViewById(R.id.finish_record_btn);
    }

    private void onFinishClick(View v) {
        // Stamped before stopping, so when editing waits for onClip the reported time covers the
        // stop as well.
        this.finishClickTime = SystemClock.elapsedRealtime();
        if (this.cameraManager.isRecording()) {
            // Editing starts once the current clip has been stopped.
            this.editAfterStop = true;
            this.cameraManager.stopRecord();
        } else {
            startVideoEdit();
        }
        RecordReporter.reportNext();
    }

    void startVideoEdit() {
        // Checked first because this also runs from the camera's onClip callback, not only from a
        // click.
        if (!isDestroyed()) {
            RecordState recordState = getState();
            // Without a captured photo only a toast is shown; nothing is launched or reported.
            if (!this.cameraManager.hasCapturedPhoto()) {
                ToastUtil.normal(R.string.no_photo_captured);
                return;
            }
            String[] recordPaths = recordState.session.getVideoPaths();
            // With no video paths the method ends silently, without launching or reporting.
            if (!CollectionUtils.isEmpty(recordPaths)) {
                VideoParams videoParams = new VideoParams(recordPaths);
                if (recordState.musicInfo != null) {
                    videoParams.noMusic = false;
                    videoParams.musicInfo = recordState.musicInfo;
                    if (TextUtils.isEmpty(videoParams.musicInfo.musicMeta)) {
                        // videoParams.musicInfo refers to the same object as the state's musicInfo, so
                        // this fills musicMeta in the state as well, only when it is blank.
                        videoParams.musicInfo.musicMeta = LocalMusicUtil.toJson(recordState.musicInfo.music).toString();
                    }
                } else {
                    videoParams.noMusic = true;
                }
                // recordInfo is turned into a JSON string with the shared Gson instance and
                // carried to the editor.
                videoParams.recordInfoJson = JsonHelper.GSON.toJson(recordState.recordInfo);
                VideoEditIntentParams videoEditIntentParams = new VideoEditIntentParams(videoParams);
                PassThroughParams params = recordState.passThroughParams;
                // passThroughParams is the state's own object, so the list created here and the
                // clip paths appended below stay in the state, and each call appends every clip
                // path once more.
                if (params.uselessResources == null) {
                    params.uselessResources = new ArrayList<>();
                }
                for (RecordClip clip : recordState.session.getClips()) {
                    params.uselessResources.add(new UselessResource(clip.filePath));
                }
                // editSource defaults to "camera" only when blank, while mediaType is always
                // overwritten with "video".
                if (TextUtils.isEmpty(params.editSource)) {
                    params.editSource = "camera";
                }
                params.mediaType = "video";
                videoEditIntentParams.passThroughParams = params;
                // The callback finishes the recording activity only for a publish result, so
                // coming back from the editor any other way keeps the recording page open.
                this.activity.startActivityForCallback(ModuleManager.get(EditModuleBridge.class).buildVideoEditIntent(videoEditIntentParams), 50, new ActivityCallback() {
                    @Override
                    public final void onResult(Intent data) {
                        if (PublishIntentParser.isPublishResult(data)) {
                            FinishPresenter.this.activity.finish();
                        }
                    }
                });
                // Both durations are taken when the editor is launched; e.g. a click at 10,000 ms
                // elapsed and a launch at 10,350 ms report 350.
                RecordReporter.reportRecordCost(1, this.cameraManager.getSessionId(), SystemClock.elapsedRealtime() - this.finishClickTime);
                RecordReporter.reportRecordFinish(recordState, this.cameraManager.getSessionId(), SystemClock.elapsedRealtime() - this.finishClickTime);
                RecordReporter.reportRecordFeatures(recordState);
            }
        }
    }
}
