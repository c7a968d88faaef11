/*
 * Lets the user trim the first video track. openTrimEditor saves the current clip result, clears
 * it so the full video previews, keeps the playhead on the same frame and opens a TrimEditor. The
 * result callback, or the hide listener when no result came, passes a clip result to applyTrim,
 * which sets the clipped range, re-seeks and shows stickers again. A shared Ref flag stops the
 * hide listener from undoing a result already applied. StickerRefreshEvent and ProgressEvent keep
 * StickerPanel in step with each change.
 */
package com.dalrario.kwik.edit.video.panel;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ProgressEvent;
import com.dalrario.kwik.edit.video.event.StickerRefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.trim.TrimEditor;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.Ref;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class TrimPanel extends BaseEditPresenter {
    private static final int sideMargin = DimenUtils.dpToPx(48.0F);
    private static final int minTrimWidth = DimenUtils.dpToPx(140.0F);

    TextView trimView;

    @Override
    protected void onCreate() {
        super.onCreate();

        trimView = (TextView) findViewById(R.id.trim_view);
    }

    @Override
    protected void onBind(EditProject project, PresenterContext context) {
        super.onBind(project, context);

        // Unlike the crop panel, the trim view is hidden entirely in these modes.
        if (!hasVideo() || isCameraMode() || isReeditMode()) {
            trimView.setVisibility(View.GONE);
            return;
        }

        eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public void onEvent(VisibilityEvent event) {
                ViewUtils.fadeTo(trimView, event.visible, true);
            }
        });

        DrawableUtils.setShadowDrawable(trimView, R.drawable.ic_edit_cutting_time_shadow);

        trimView.setOnClickListener(this::onTrimClick);

        ViewUtils.applyTouchFeedback(trimView);
    }

    private void onTrimClick(View v) {
        openTrimEditor();
    }

    void openTrimEditor() {
        EditLogger.logClickVideoTrim();

        EditProject project = getProject();
        MediaEditor editor = getCallerContext().editor;

        EditorSdk2.VideoEditorProject videoProject = project.videoEditorProject;
        // Saved before being cleared so a cancel can restore it in onTrimFinished.
        VideoClipResult clipResult = getProject().videoClipResult;

        // Preview the untrimmed video while the trim editor is open
        getProject().videoClipResult = null;
        // Only the first track is trimmed or untrimmed.
        videoProject.trackAssets[0].clippedRange = null;

        double currentTime = editor.getPlayer().getCurrentTime();
        editor.updateProject();
        // StickerPanel picks up the now-null clip result for its text effect.
        getCallerContext().eventBus.post(new StickerRefreshEvent());

        if (clipResult != null) {
            // Maps trimmed time to untrimmed time; a trim starting at 2000 ms while playing at 1.5
            // s seeks to 3.5 s.
            mediaEditor.seekTo(currentTime + DoubleTimeUnit.MILLISECONDS.toSeconds(clipResult.startTime));
        } else {
            mediaEditor.seekTo(currentTime);
        }

        final Ref<Boolean> handleResult = new Ref<>();
        handleResult.value = false;

        TrimEditor trimEditor = new TrimEditor.Builder()
                .setProject(videoProject)
                .setClipResult(clipResult)
                .setEditor(editor)
                .setCallback(result -> onTrimResult(handleResult, result))
                .build();

        trimEditor.setOnShowListener(this::onTrimShown);
        trimEditor.setOnHideListener(fragment -> onTrimFinished(handleResult, clipResult, fragment));
        trimEditor.show(getCallerContext().activity);
    }

    private void onTrimResult(Ref<Boolean> handleResult, VideoClipResult result) {
        handleResult.value = true;
        applyTrim(result);
    }

    private void onTrimShown(BaseFragment fragment) {
        resetTrimPosition();
    }

    // Restores the previous trim when the editor closes without a result
    private void onTrimFinished(Ref<Boolean> handleResult, VideoClipResult clipResult, BaseFragment fragment) {
        if (handleResult.value) {
            return;
        }
        applyTrim(clipResult);
    }

    /**
     * A null result clears the range and plays the whole video. startTime and duration are
     * milliseconds, converted to seconds for the editor.
     */
    void applyTrim(VideoClipResult result) {
        getProject().videoClipResult = result;

        MediaEditor editor = getCallerContext().editor;
        EditorSdk2.VideoEditorProject videoProject = getProject().videoEditorProject;

        EditorSdk2.TimeRange cutToRange = null;
        if (result != null) {
            cutToRange = new EditorSdk2.TimeRange();
            cutToRange.start = DoubleTimeUnit.MILLISECONDS.toSeconds(result.startTime);
            cutToRange.duration = DoubleTimeUnit.MILLISECONDS.toSeconds(result.getDuration());
        }
        videoProject.trackAssets[0].clippedRange = cutToRange;

        double currentTime = editor.getPlayer().getCurrentTime();
        editor.updateProject();
        getCallerContext().eventBus.post(new StickerRefreshEvent());

        if (cutToRange != null) {
            // Reverse of the shift in openTrimEditor: at 3.5 s untrimmed with start 2 s the
            // playhead moves to 1.5 s.
            mediaEditor.seekTo(currentTime - cutToRange.start);
        } else {
            mediaEditor.seekTo(currentTime);
        }

        postProgress(300);
        // Undoes the INVISIBLE posted by resetTrimPosition, so stickers reappear once trimming
        // ends.
        getCallerContext().eventBus.post(new ProgressEvent(View.VISIBLE));
    }

    void resetTrimPosition() {
        // Passes the screen height minus sideMargin and minTrimWidth, minus half their sum, and
        // 300 to postSegmentEvent.
        postSegmentEvent(ScreenUtils.getScreenHeight() - sideMargin - minTrimWidth,
                (-sideMargin - minTrimWidth) / 2, 300);
        // StickerPanel hides the sticker overlay while the trim editor is showing.
        getCallerContext().eventBus.post(new ProgressEvent(View.INVISIBLE));
    }
}
