/*
 * Adds a mosaic control that opens a MosaicDialog over the media editor and mirrors the dialog's
 * mosaic actions into both the model and the editor's mosaic effects. Every path that changes the
 * actions ends in updateMosaicActions: dialog preview, change and confirm, a StickerRefreshEvent,
 * and binding itself. updateMosaicActions copies the list into the model and rebuilds the effect
 * list from scratch. While the dialog is open, playback is paused and the preview layout is
 * recomputed from the number of actions; when it hides, playback resumes. In re-edit mode the
 * control is hidden and nothing is registered.
 */
package com.dalrario.kwik.edit.video.panel;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.mosaic.MosaicDialog;
import com.dalrario.kwik.edit.video.mosaic.util.MosaicLayoutUtils;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.StickerRefreshEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicUtils;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

public final class MosaicPanel extends BaseEditPresenter {
    TextView mosaicView;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.mosaicView = (TextView) findViewById(R.id.mosaic_view);
    }

    @Override
    protected void onBind(EditProject data, PresenterContext context) {
        super.onBind(data, context);
        if (isReeditMode()) {
            // Nothing else is set up in re-edit mode.
            this.mosaicView.setVisibility(View.GONE);
            return;
        }
        DrawableUtils.setShadowDrawable(this.mosaicView, R.drawable.ic_edit_mosaic_shadow);
        this.mosaicView.setOnClickListener(view -> onMosaicClick(view));
        ViewUtils.applyTouchFeedback(this.mosaicView);
        this.eventBus.register(new EventListener<VisibilityEvent>() {
            @Override
            public void onEvent(VisibilityEvent event) {
                ViewUtils.fadeTo(MosaicPanel.this.mosaicView, event.visible, true);
            }
        });
        this.eventBus.register(new EventListener<StickerRefreshEvent>() {
            @Override
            public void onEvent(StickerRefreshEvent event) {
                MosaicPanel.this.updateMosaicActions(MosaicPanel.this.getModel().mosaicActions);
            }
        });
        updateMosaicActions(getModel().mosaicActions);
    }

    private void onMosaicClick(View v) {
        showMosaicDialog();
        EditLogger.logClickMosaic();
    }

    void showMosaicDialog() {
        // Nothing opens once the media editor has been released.
        if (!this.mediaEditor.isReleased()) {
            // Preview is enabled only when neither isCameraMode() nor isMvMode() is true.
            MosaicDialog dialog = new MosaicDialog.Builder(this.mediaEditor).setMosaicActions(getModel().mosaicActions).setClipResult(getModel().videoClipResult).setProject(getModel().videoEditorProject).setEditType(getEditType()).setImagePaths(getModel().imagePaths).setPreviewEnabled(!isCameraMode() && !isMvMode()).setMosaicListener(new MosaicDialog.MosaicListener() {
                // Action count when the dialog is built. For example, starting at 2, an onChanged
                // with 3 actions re-lays out the panel and stores 3, while a later list still
                // holding 3 does not.
                int previousCount = MosaicPanel.this.getModel().mosaicActions.size();

                @Override
                public void onPreview(List<MosaicAction> actions) {
                    MosaicPanel.this.updateMosaicActions(actions);
                }

                @Override
                public void onChanged(List<MosaicAction> actions) {
                    MosaicPanel.this.updateMosaicActions(actions);
                    // Re-layout the preview only when the number of mosaics changes.
                    if (this.previousCount != actions.size()) {
                        this.previousCount = actions.size();
                        MosaicPanel.this.refreshMosaicLayout();
                    }
                }

                @Override
                public void onConfirm(List<MosaicAction> actions) {
                    MosaicPanel.this.updateMosaicActions(actions);
                    EditLogger.logMosaicConfirm(actions);
                }
            }).build();
            dialog.setCancelableOnTouchOutside(false);
            dialog.setOnHideListener((BaseFragment.OnHideListener) fragment -> onDialogDismiss(fragment));
            dialog.setOnShowListener((BaseFragment.OnShowListener) fragment -> onDialogShow(fragment));
            dialog.show(this.activity);
        }
    }

    private void onDialogDismiss(BaseFragment fragment) {
        // Undoes the pause made in onDialogShow.
        this.mediaEditor.play();
        postProgress(300);
    }

    private void onDialogShow(BaseFragment fragment) {
        this.mediaEditor.pause();
        refreshMosaicLayout();
    }

    private void refreshMosaicLayout() {
        // Height comes from the action count and edit type; for example, a 600 px panel on a 2000
        // px screen posts 1400 and -300.
        int height = MosaicLayoutUtils.getPanelHeight(getModel().mosaicActions.size(), getEditType());
        postSegmentEvent(ScreenUtils.getScreenHeight() - height, (-height) / 2, 300);
    }

    void updateMosaicActions(List<MosaicAction> mosaicActions) {
        // When the model's own list is passed in, copying is skipped; clearing it first would
        // otherwise empty the very list being copied.
        if (getModel().mosaicActions != mosaicActions) {
            getModel().mosaicActions.clear();
            // A null or empty argument leaves the model list empty.
            if (!CollectionUtils.isEmpty(mosaicActions)) {
                getModel().mosaicActions.addAll(mosaicActions);
            }
        }
        // Effects are rebuilt from nothing on each call, so removed actions disappear from the
        // editor too.
        getCallerContext().editor.getMosaicEffects().clear();
        if (!CollectionUtils.isEmpty(mosaicActions)) {
            for (MosaicAction action : mosaicActions) {
                com.kwai.video.clipkit.l.a_2 mosaicEffect = MosaicUtils.toClipEffect(action, getModel().videoClipResult);
                // Actions that MosaicUtils returns null for are left out of the effects but stay
                // in the model list.
                if (mosaicEffect != null) {
                    getCallerContext().editor.getMosaicEffects().add(mosaicEffect);
                }
            }
        }
    }
}
