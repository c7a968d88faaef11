/*
 * Lets the user edit a move effect on a project for which hasSingleImage() holds, and reapplies
 * the project's crop when editing ends. A tap on the move button strips crop and transforms from
 * every track, zeroes the output size and shows a MoveEffectPanel. Panel callbacks route the
 * chosen MoveEditInfo into the model and clipPlayer through applyMoveInfo. Player callbacks
 * reapply the model's info after the first rendered frame and on the first play after a fragment
 * resumes. savedTransforms carries each track's transform from setupMoveEffect to
 * restoreTrackTransforms, so applyCrop must run after setupMoveEffect for the transforms to come
 * back.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.config.editor.EditorConfig;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.DrawableUtils;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.moveeffect.MoveEffectListener;
import com.dalrario.kwik.moveeffect.MoveEffectPanel;
import com.dalrario.kwik.moveeffect.util.MoveEffectMapper;
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;
import com.kwai.video.clipkit.m;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class MoveImagePresenter extends BaseEditPresenter {
    private TextView moveImageView;
    /**
     * Track transforms saved by setupMoveEffect in trackAssets order, so restoreTrackTransforms
     * can hand them back index by index; the list is emptied after restoring.
     */
    private final List<EditorSdk2.AssetTransform> savedTransforms = new ArrayList<>();
    /**
     * Computed project size captured in setupMoveEffect before the output size is zeroed;
     * setProjectOutputSize reuses it when a background ratio is set.
     */
    private int videoWidth;
    private int videoHeight;
    private m clipPlayer;
    /**
     * Set by the fragment-resume callback and consumed by the next onPlay, so move info is
     * reapplied once per resume rather than on every play.
     */
    private boolean fragmentResumed = false;
    /**
     * Starts true so the first rendered frame reapplies the model's move info; it is cleared then
     * and not set again in this class.
     */
    private boolean awaitingFirstFrame = true;
    private MediaEditor.PlayerListener playerListener;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.moveImageView = (TextView) findViewById(R.id.move_image_view);
    }

    @Override
    protected void onBind(final EditProject project, PresenterContext context) {
        super.onBind(project, context);
        // The button, listeners and clipPlayer are set up only when this check holds; otherwise
        // the button's visibility is left unchanged.
        if (hasSingleImage()) {
            this.moveImageView.setVisibility(View.VISIBLE);
            DrawableUtils.setShadowDrawable(this.moveImageView, R.drawable.ic_edit_crop_dypicture);
            // Follows the shared visibility event so the button fades together with the other edit
            // controls.
            this.eventBus.register(new EventListener<VisibilityEvent>() {
                @Override
                public void onEvent(VisibilityEvent event) {
                    ViewUtils.fadeTo(MoveImagePresenter.this.moveImageView, event.visible, true);
                }
            });
            addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
                    super.onFragmentResumed(fragmentManager, fragment);
                    MoveImagePresenter.this.fragmentResumed = true;
                }
            });
            this.playerListener = new MediaEditor.PlayerListener() {
                @Override
                public void onPlay(PreviewPlayer player) {
                    super.onPlay(player);
                    if (MoveImagePresenter.this.fragmentResumed) {
                        MoveImagePresenter.this.fragmentResumed = false;
                        MoveImagePresenter.this.applyMoveInfo(project.moveEditInfo, true);
                    }
                }

                @Override
                public void onFrameRender(PreviewPlayer player, double timestampSeconds, long[] fixedTimestampSeconds) {
                    super.onFrameRender(player, timestampSeconds, fixedTimestampSeconds);
                    if (MoveImagePresenter.this.awaitingFirstFrame) {
                        MoveImagePresenter.this.awaitingFirstFrame = false;
                        MoveImagePresenter.this.applyMoveInfo(project.moveEditInfo, true);
                    }
                }
            };
            context.editor.addPlayerListener(this.playerListener);
            this.moveImageView.setOnClickListener(v -> onViewClick(v));
            ViewUtils.applyTouchFeedback(this.moveImageView);
            // The options get the move-effect config and the project's computed width and height
            // before the m instance is built and attached to the media editor.
            m.a_2 options = new m.a_2();
            options.e = EditorConfig.getMoveEffectConfig();
            options.a = EditorSdk2Utils.getComputedWidth(project.videoEditorProject);
            options.b = EditorSdk2Utils.getComputedHeight(project.videoEditorProject);
            this.clipPlayer = new m(options);
            this.clipPlayer.a(false);
            this.mediaEditor.attachClipPlayer(this.clipPlayer);
        }
    }

    private void onViewClick(Object o) {
        setupMoveEffect();
    }

    void setupMoveEffect() {
        final EditorSdk2.VideoEditorProject videoProject = getModel().videoEditorProject;
        // Read before the tracks are changed, because the hide listener passes this crop back to
        // applyCrop when the panel closes.
        final RectF cropInfo = getModel().videoCropInfo;
        // Read before the output size is zeroed below; setProjectOutputSize restores exactly this
        // size when a background ratio exists.
        this.videoWidth = EditorSdk2Utils.getComputedWidth(videoProject);
        this.videoHeight = EditorSdk2Utils.getComputedHeight(videoProject);
        // Each transform is saved in order, then crop and transform are cleared and positioning
        // set to 1 so the panel works on the uncropped media.
        for (EditorSdk2.TrackAsset asset : videoProject.trackAssets) {
            this.savedTransforms.add(asset.assetTransform);
            asset.cropOptions = null;
            asset.positioningMethod = 1;
            asset.assetTransform = null;
        }
        videoProject.projectOutputWidth = 0;
        videoProject.projectOutputHeight = 0;
        this.mediaEditor.updateProject();
        getCallerContext().eventBus.post(new ClearEvent());
        // Snapshot taken before the panel opens; onCancel reapplies it, discarding whatever the
        // panel changed.
        final MoveEditInfo originMoveEditInfo = getModel().moveEditInfo.copy();
        MoveEffectPanel panel = new MoveEffectPanel.Builder().setListener(new MoveEffectListener() {
            @Override
            public void onEnabledChanged(boolean enable) {
            }

            @Override
            public void onPlayStateChanged(boolean play, MoveEditInfo moveEditInfo) {
                // clipPlayer and the media editor are always switched to the same play state
                // together.
                MoveImagePresenter.this.clipPlayer.a(play);
                if (play) {
                    MoveImagePresenter.this.mediaEditor.play();
                } else {
                    MoveImagePresenter.this.mediaEditor.pause();
                }
            }

            @Override
            public void onProgressChanged(long progressMS) {
                // The scrub position goes into the model's effect info as well as to clipPlayer,
                // so a later applyMoveInfo keeps it.
                MoveImagePresenter.this.getModel().moveEditInfo.effectInfo.frameTime = progressMS;
                MoveImagePresenter.this.clipPlayer.a(progressMS);
            }

            @Override
            public void onInfoChanged(MoveEditInfo effectInfo) {
            }

            @Override
            public void onCancel() {
                // Cancel applies the pre-panel snapshot with replay on and resumes the editor.
                MoveImagePresenter.this.applyMoveInfo(originMoveEditInfo, true);
                MoveImagePresenter.this.mediaEditor.play();
            }

            @Override
            public void onConfirm(MoveEditInfo effectInfo) {
                MoveImagePresenter.this.applyMoveInfo(effectInfo, true);
                MoveImagePresenter.this.mediaEditor.play();
            }

            @Override
            public void onPreview(MoveEditInfo effectInfo) {
                // Preview passes replay false, so clipPlayer's play state is left as it is.
                MoveImagePresenter.this.applyMoveInfo(effectInfo, false);
            }
        }).setVideoProject(getModel().videoEditorProject).setMoveEditInfo(getModel().moveEditInfo).setPassThroughParams(getModel().passThroughParams.moveEffectParams).build();
        panel.setInteractive(false);
        // Hiding reapplies the crop read at open time, which also restores the saved track
        // transforms.
        panel.setOnHideListener(fragment -> onMovePanelHidden(cropInfo, fragment));
        panel.setOnShowListener(fragment -> onMovePanelShown(fragment));
        panel.show(getCallerContext().activity);
        EditLogger.logClickMove();
    }

    private void onMovePanelHidden(RectF cropInfo, PanelFragment fragment) {
        applyCrop(cropInfo);
    }

    private void onMovePanelShown(PanelFragment fragment) {
        showBottomPanel();
    }

    /**
     * Stores the info in the model and passes the mapped effect points and frame time to
     * clipPlayer; with replay on, clipPlayer then gets true only when there are effect points, so
     * an empty list gives false.
     */
    private void applyMoveInfo(MoveEditInfo moveEditInfo, boolean replay) {
        getModel().moveEditInfo = moveEditInfo;
        this.clipPlayer.a(MoveEffectMapper.map(moveEditInfo.effectInfo.effectPoints));
        this.clipPlayer.a(moveEditInfo.effectInfo.frameTime);
        if (replay) {
            this.clipPlayer.a(!moveEditInfo.effectInfo.effectPoints.isEmpty());
        }
    }

    void applyCrop(RectF cropInfo) {
        // These stay zero when cropInfo is null or the computation throws before assigning them,
        // and setProjectOutputSize then leaves the output alone unless a background ratio is set.
        int outputWidth = 0;
        int outputHeight = 0;
        if (cropInfo != null) {
            getModel().videoCropInfo = cropInfo;
            try {
                int originProjectWidth = getModel().originProjectWidth;
                int originProjectHeight = getModel().originProjectHeight;
                EditorSdk2.VideoEditorProject videoEditorProject = getModel().videoEditorProject;
                float cropWidth = cropInfo.width() * (float) originProjectWidth;
                float cropHeight = cropInfo.height() * (float) originProjectHeight;
                // Example with an origin of 1000x2000 and crop left 0.1, right 0.6, top 0, bottom
                // 1: the crop is 500x2000, percentLeft is 0.3*1000/500 = 0.6, percentTop is 0, and
                // ratio is min(2, 1) = 1, so positionX gets toPercent(0.8), positionY gets
                // toPercent(0.5), and the output is 500x2000.
                float percentLeft = (1.0f - cropInfo.right - cropInfo.left) * (float) originProjectWidth / cropWidth;
                float percentTop = (1.0f - cropInfo.bottom - cropInfo.top) * (float) originProjectHeight / cropHeight;
                float ratio = Math.min((float) originProjectWidth / cropWidth, (float) originProjectHeight / cropHeight);
                EditorSdk2.AssetTransform cropTransform = EditorSdk2Utils.createIdentityTransform();
                cropTransform.positionX = EditorProjectUtils.toPercent(percentLeft / 2.0f + 0.5f);
                cropTransform.positionY = EditorProjectUtils.toPercent(percentTop / 2.0f + 0.5f);
                cropTransform.scaleX = EditorProjectUtils.toPercent((double) ratio);
                cropTransform.scaleY = EditorProjectUtils.toPercent((double) ratio);
                // crop sizes are rounded down to even values
                int scaledWidth = (int) (cropWidth * ratio);
                // For example, 501.7 truncates to 501 and then drops to 500.
                scaledWidth -= scaledWidth % 2;
                int scaledHeight = (int) (cropHeight * ratio);
                scaledHeight -= scaledHeight % 2;
                outputWidth = scaledWidth;
                outputHeight = scaledHeight;
                // Every track shares the same transform object and crop size.
                for (EditorSdk2.TrackAsset asset : videoEditorProject.trackAssets) {
                    asset.cropOptions = new EditorSdk2.CropOptions();
                    asset.cropOptions.transform = cropTransform;
                    asset.cropOptions.width = scaledWidth;
                    asset.cropOptions.height = scaledHeight;
                    asset.positioningMethod = 1;
                }
            } catch (Throwable e) {
                // The error is only reported; the steps after the try block still run, so
                // transforms are restored and playback resumes.
                ErrorReporter.report(e);
            }
        }
        // Output size and transforms are written before updateProject so the editor receives both
        // in one update; the ClearEvent, postProgress(300) and play follow.
        setProjectOutputSize(outputWidth, outputHeight);
        restoreTrackTransforms();
        this.mediaEditor.updateProject();
        getCallerContext().eventBus.post(new ClearEvent());
        postProgress(300);
        this.mediaEditor.play();
    }

    /**
     * A background project with a ratio takes precedence and resets output to the size captured in
     * setupMoveEffect; otherwise positive sizes are used, and zero leaves the output unchanged.
     * The cropped size is recorded whenever both values are positive, whichever branch set the
     * output.
     */
    private void setProjectOutputSize(int width, int height) {
        EditorSdk2.VideoEditorProject videoProject = getModel().videoEditorProject;
        if (getModel().backgroundProject != null
                && getModel().backgroundProject.ratio != null) {
            videoProject.projectOutputWidth = this.videoWidth;
            videoProject.projectOutputHeight = this.videoHeight;
        } else if (width > 0 && height > 0) {
            videoProject.projectOutputWidth = width;
            videoProject.projectOutputHeight = height;
        }
        if (width > 0 && height > 0) {
            getModel().croppedProjectWidth = width;
            getModel().croppedProjectHeight = height;
        }
    }

    /**
     * Pairs saved transforms with tracks by index up to the shorter of the two, then clears the
     * list so the next session starts empty.
     */
    private void restoreTrackTransforms() {
        EditorSdk2.VideoEditorProject videoProject = getModel().videoEditorProject;
        for (int i = 0; i < videoProject.trackAssets.length && i < this.savedTransforms.size(); i++) {
            videoProject.trackAssets[i].assetTransform = this.savedTransforms.get(i);
        }
        this.savedTransforms.clear();
    }

    private void showBottomPanel() {
        int layoutHeight = ResourceUtils.getDimensionPixelSize(R.dimen.video_edit_move_image_bottom_layout_height);
        // Example: a 2000 px screen and a 400 px layout post 1600 and -200, with 300.
        postSegmentEvent(ScreenUtils.getScreenHeight() - layoutHeight, -layoutHeight / 2, 300);
    }

    /**
     * Detaches the player listener so its frame and play callbacks stop reaching this presenter
     * after unbind.
     */
    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (this.mediaEditor != null) {
            this.mediaEditor.removePlayerListener(this.playerListener);
        }
    }
}
