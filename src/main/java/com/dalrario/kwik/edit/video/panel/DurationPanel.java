/*
 * Adds a tappable duration control, shown only when hasMultipleImages() is true, that opens a
 * DurationDialog seeded with the image count and the current frameDuration. The dialog's onChange
 * and onCancel both go through updateDuration. That method writes frameDuration into the model,
 * re-prepares the project and asks the caller's editor to update, so the preview follows each
 * change and a cancel puts the opening value back. Saving rewinds the player to 0 and posts
 * DurationChangedEvent. Showing and hiding the dialog post segment and progress events through the
 * base presenter.
 */
package com.dalrario.kwik.edit.video.panel;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.duration.DurationDialog;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.DurationChangedEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.edit.video.project2.VideoEditProjectUtils;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

public final class DurationPanel extends BaseEditPresenter {
    TextView durationView;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.durationView = (TextView) findViewById(R.id.duration_view);
    }

    @Override
    protected void onBind(EditProject data, PresenterContext context) {
        super.onBind(data, context);
        // When this is false nothing below runs: the view keeps its layout visibility, gets no
        // click handler and ignores VisibilityEvent.
        if (hasMultipleImages()) {
            this.durationView.setVisibility(View.VISIBLE);
            DrawableUtils.setShadowDrawable(this.durationView, R.drawable.ic_edit_duration_shadow);
            this.durationView.setOnClickListener(view -> onDurationClick(view));
            ViewUtils.applyTouchFeedback(this.durationView);
            this.eventBus.register(new EventListener<VisibilityEvent>() {
                @Override
                public void onEvent(VisibilityEvent event) {
                    ViewUtils.fadeTo(DurationPanel.this.durationView, event.visible, true);
                }
            });
        }
    }

    private void onDurationClick(View v) {
        showDurationDialog();
        EditLogger.logClickDuration();
    }

    void showDurationDialog() {
        DurationDialog dialog = new DurationDialog();
        dialog.setImageCount(getModel().imagePaths.length);
        dialog.setFrameDuration(getModel().frameDuration);
        dialog.setCancelableOnTouchOutside(false);
        dialog.setOnHideListener((BaseFragment.OnHideListener) fragment -> onDialogDismiss(fragment));
        dialog.setOnShowListener((BaseFragment.OnShowListener) fragment -> onDialogShow(fragment));
        dialog.setDurationListener(new DurationDialog.DurationListener() {
            @Override
            public void onCancel(float originalDuration, float selectedDuration) {
                // Cancel writes back the duration the dialog opened with, undoing any values
                // already applied through onChange.
                DurationPanel.this.updateDuration(originalDuration);
                EditLogger.logDurationCancel(selectedDuration);
            }

            @Override
            public void onSave(float newDuration) {
                // Save does not touch frameDuration itself; it rewinds playback to the start, logs
                // the value and announces the change on the event bus.
                DurationPanel.this.mediaEditor.seekTo(0.0d);
                EditLogger.logDurationSave(newDuration);
                DurationPanel.this.eventBus.post(new DurationChangedEvent());
            }

            @Override
            public void onChange(float duration) {
                DurationPanel.this.updateDuration(duration);
            }
        });
        dialog.show(this.activity);
    }

    private void onDialogDismiss(BaseFragment fragment) {
        postProgress(300);
    }

    private void onDialogShow(BaseFragment fragment) {
        int height = ResourceUtils.getDimensionPixelSize(R.dimen.video_duration_bottom_layout_height);
        // For example, a 400 px layout on a 2000 px screen passes 1600 and -200; integer division
        // truncates toward zero, so a 401 px layout also gives -200.
        postSegmentEvent(ScreenUtils.getScreenHeight() - height, (-height) / 2, 300);
    }

    @SuppressLint({"CheckResult"})
    void updateDuration(float duration) {
        // The model must hold the new value before prepareProject receives it, and the editor is
        // refreshed only after that.
        getModel().frameDuration = duration;
        VideoEditProjectUtils.prepareProject(getModel());
        getCallerContext().editor.updateProject();
    }
}
