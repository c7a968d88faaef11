/*
 * Lets the user pick a crop rectangle for the video and applies it to every track of the editor
 * project. openCropEditor saves each track's transform, clears crop and output size so the whole
 * frame shows, then opens a CropFragment sized to fit the screen. The result callback or, failing
 * that, the hide listener calls applyCrop with the new or previous crop. applyCrop builds one
 * shared crop transform, sets output size and puts the saved transforms back. savedTransforms and
 * computedWidth/computedHeight are written by openCropEditor and read by applyCrop, so a call to
 * applyCrop is expected to follow an open.
 */
package com.dalrario.kwik.edit.video.panel;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.crop.CropFragment;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.ClearEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.Ref;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

public final class CropPanel extends BaseEditPresenter {
    private static final int bottomReserve = DimenUtils.dpToPx(120.0F);
    private static final int sidePadding = DimenUtils.dpToPx(20.0F);

    TextView cropView;

    /**
     * Project size captured before the crop is cleared; applyOutputSize reuses it when a
     * background ratio is set.
     */
    private int computedWidth;
    private int computedHeight;
    /**
     * Filled by openCropEditor in track order and emptied by restoreTransforms, so restoring by
     * index matches the same tracks.
     */
    private final List<EditorSdk2.AssetTransform> savedTransforms = new ArrayList<>();

    @Override
    protected void onCreate() {
        super.onCreate();

        cropView = (TextView) findViewById(R.id.crop_view);
    }

    @Override
    protected void onBind(EditProject project, PresenterContext context) {
        super.onBind(project, context);

        // In these modes no listener is attached, so the crop view stays shown but does nothing on
        // click.
        if (!hasVideo() || isCameraMode() || isReeditMode()) {
            return;
        }

        cropView.setOnClickListener(this::onCropClick);
    }

    private void onCropClick(View v) {
        openCropEditor();
    }

    void openCropEditor() {
        RectF previousCrop = getProject().videoCropInfo;
        EditorSdk2.VideoEditorProject videoProject = getProject().videoEditorProject;

        // Read before cropOptions and output size are reset below, so these reflect the current
        // crop.
        computedWidth = EditorSdk2Utils.getComputedWidth(videoProject);
        computedHeight = EditorSdk2Utils.getComputedHeight(videoProject);

        // Show the whole uncropped video while the crop editor is open
        for (EditorSdk2.TrackAsset trackAsset : videoProject.trackAssets) {
            savedTransforms.add(trackAsset.assetTransform);
            trackAsset.cropOptions = null;
            trackAsset.positioningMethod = 0;
            trackAsset.assetTransform = null;
        }
        // Zero output size together with the cleared crop options makes updateProject lay out the
        // uncropped source.
        videoProject.projectOutputWidth = 0;
        videoProject.projectOutputHeight = 0;

        getCallerContext().editor.updateProject();
        getCallerContext().eventBus.post(new ClearEvent());

        int sw = getProject().originProjectWidth;
        int sh = getProject().originProjectHeight;

        float screenWidth = ScreenUtils.getScreenWidth() - sidePadding * 2;
        float screenHeight = ScreenUtils.getScreenHeight() - bottomReserve - sidePadding * 2;

        // Fit the original video size into the free screen area
        float scale = Math.min(screenWidth / sw, screenHeight / sh);
        int nw = (int) (sw * scale);
        int nh = (int) (sh * scale);

        // Set to true by the result callback so the hide listener knows not to restore
        // previousCrop.
        final Ref<Boolean> handleResult = new Ref<>();
        handleResult.value = false;

        CropFragment cropFragment = new CropFragment.Builder()
                .setEditor(getCallerContext().editor)
                .setProject(getProject())
                .setWidth(nw)
                .setHeight(nh)
                .setScale(sw / (float) nw)
                .setCallback(crop -> onCropResult(handleResult, crop))
                .build();

        cropFragment.setOnShowListener(fragment -> onCropShown(nh, fragment));
        cropFragment.setOnHideListener(fragment -> onCropFinished(handleResult, previousCrop, fragment));
        cropFragment.show(getCallerContext().activity);

        EditLogger.logClickCrop();
    }

    private void onCropResult(Ref<Boolean> handleResult, RectF crop) {
        handleResult.value = true;
        applyCrop(crop);
    }

    private void onCropShown(int nh, BaseFragment fragment) {
        // Hands the fitted preview height and minus half the bottom reserve to postSegmentEvent
        // with 300.
        postSegmentEvent(nh, -bottomReserve / 2, 300);
    }

    // Restores the previous crop when the editor closes without a result
    private void onCropFinished(Ref<Boolean> handleResult, RectF previousCrop, BaseFragment cropFragment) {
        if (handleResult.value) {
            return;
        }
        applyCrop(previousCrop);
    }

    /**
     * cropInfo holds edges as fractions of the original frame. With null, no crop options are
     * written and width/height stay 0, so only a background ratio changes output size; the saved
     * transforms are still restored and the player refreshed.
     */
    void applyCrop(RectF cropInfo) {
        int width = 0;
        int height = 0;
        if (cropInfo != null) {
            getProject().videoCropInfo = cropInfo;

            try {
                int sw = getProject().originProjectWidth;
                int sh = getProject().originProjectHeight;

                EditorSdk2.VideoEditorProject videoProject = getProject().videoEditorProject;

                float videoWidth = cropInfo.width() * sw;
                float videoHeight = cropInfo.height() * sh;

                // Offset of the crop rect center, relative to the cropped size
                float px = (1.0F - cropInfo.right - cropInfo.left) * sw / videoWidth / 2.0F + 0.5F;
                float py = (1.0F - cropInfo.bottom - cropInfo.top) * sh / videoHeight / 2.0F + 0.5F;

                // Enlarges the crop back up to fit the original bounds; in the example above with
                // a full-height crop, min(2, 1) = 1.
                float scale = Math.min((float) sw / videoWidth, (float) sh / videoHeight);
                EditorSdk2.AssetTransform transform = EditorSdk2Utils.createIdentityTransform();
                transform.positionX = EditorProjectUtils.toPercent(px);
                transform.positionY = EditorProjectUtils.toPercent(py);
                transform.scaleX = EditorProjectUtils.toPercent(scale);
                transform.scaleY = EditorProjectUtils.toPercent(scale);

                // Output size must be even
                width = (int) (videoWidth * scale);
                // Drops one pixel from odd sizes, e.g. 961 becomes 960.
                width = width - width % 2;
                height = (int) (videoHeight * scale);
                height = height - height % 2;

                // Every track gets the same transform object and size; positioningMethod 1 is the
                // value set when crop options are in use, 0 when cleared.
                for (EditorSdk2.TrackAsset asset : videoProject.trackAssets) {
                    asset.cropOptions = new EditorSdk2.CropOptions();
                    asset.cropOptions.transform = transform;
                    asset.cropOptions.width = width;
                    asset.cropOptions.height = height;

                    asset.positioningMethod = 1;
                }
            } catch (Throwable t) {
                // Failures are only reported; the method still sets output size and refreshes the
                // player with whatever width/height were reached.
                ErrorReporter.report(t);
            }
        }

        applyOutputSize(width, height);
        restoreTransforms();

        getCallerContext().editor.updateProject();
        getCallerContext().eventBus.post(new ClearEvent());

        postProgress(300);
        mediaEditor.refreshPlayer();
    }

    /**
     * A background ratio takes precedence and restores the size captured when the editor opened;
     * otherwise the crop size is used only when both sides are positive.
     * croppedProjectWidth/Height likewise change only for a positive crop size.
     */
    private void applyOutputSize(int width, int height) {
        EditorSdk2.VideoEditorProject videoProject = getProject().videoEditorProject;

        if (getProject().backgroundProject != null && getProject().backgroundProject.ratio != null) {
            videoProject.projectOutputWidth = computedWidth;
            videoProject.projectOutputHeight = computedHeight;
        } else if (width > 0 && height > 0) {
            videoProject.projectOutputWidth = width;
            videoProject.projectOutputHeight = height;
        }

        if (width > 0 && height > 0) {
            getProject().croppedProjectWidth = width;
            getProject().croppedProjectHeight = height;
        }
    }

    private void restoreTransforms() {
        EditorSdk2.VideoEditorProject videoProject = getProject().videoEditorProject;
        // Bounded by both lengths in case the track count changed since the transforms were saved.
        for (int i = 0; i < videoProject.trackAssets.length && i < savedTransforms.size(); i++) {
            videoProject.trackAssets[i].assetTransform = savedTransforms.get(i);
        }
        savedTransforms.clear();
    }
}
