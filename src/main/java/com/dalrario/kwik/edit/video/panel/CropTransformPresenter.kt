/*
 * Opens a crop editor for a single-image project and writes the chosen crop back into the editor
 * project. On click, triggerCrop records each track asset's transform and strips cropping and
 * transforms from every asset. It then shows a PhotoCropFragment sized to fit the screen. When the
 * fragment returns a rect, or is hidden without one, applyCrop turns the normalized rect into a
 * crop transform and an output size, and addFragmentCallback restores the recorded transforms.
 * onBind caches trackWidth and trackHeight and triggerCrop fills savedTransforms, so both must run
 * before applyCrop.
 */
package com.dalrario.kwik.edit.video.panel

import android.graphics.RectF
import android.widget.TextView
import com.dalrario.kwik.ErrorReporter
import com.dalrario.kwik.edit.video.analytics.EditLogger
import com.dalrario.kwik.edit.video.context.PresenterContext
import com.dalrario.kwik.edit.video.event.ClearEvent
import com.dalrario.kwik.edit.video.project.EditProject
import com.dalrario.kwik.edit.video.photoCrop.PhotoCropFragment
import com.dalrario.kwik.media.edit.EditorProjectUtils
import com.dalrario.util.DimenUtils
import com.dalrario.util.Ref
import com.dalrario.util.ScreenUtils
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import kotlin.math.min

class CropTransformPresenter : BaseEditPresenter() {
    /**
     * Transforms recorded by triggerCrop in track order; addFragmentCallback restores them by
     * index and then empties the list.
     */
    private val savedTransforms = arrayListOf<EditorSdk2.AssetTransform>()

    /**
     * Output size read before the crop session zeroes it; updateOutputSize puts it back when the
     * project has a background ratio.
     */
    private var computedWidth = 0
    private var computedHeight = 0
    /**
     * Size of the first track asset, cached in onBind; applyCrop multiplies the normalized crop
     * rect by these.
     */
    private var trackWidth: Int = 0
    private var trackHeight: Int = 0

    override fun onBind(model: EditProject, callerContext: PresenterContext) {
        super.onBind(model, callerContext)
        // The click listener and track size are set only for a single image; otherwise both sizes
        // stay 0.
        if (hasSingleImage()) {
            (view as TextView).setOnClickListener { triggerCrop() }
            trackWidth = EditorSdk2Utils.getTrackAssetWidth(model.videoEditorProject.trackAssets[0])
            trackHeight = EditorSdk2Utils.getTrackAssetHeight(model.videoEditorProject.trackAssets[0])
        }
    }

    private fun triggerCrop() {
        model?.apply {
            computedWidth = EditorSdk2Utils.getComputedWidth(videoEditorProject)
            computedHeight = EditorSdk2Utils.getComputedHeight(videoEditorProject)

            // Each asset loses its crop and transform, so the project is updated uncropped while
            // the user picks a region.
            for (trackAsset in videoEditorProject.trackAssets) {
                savedTransforms.add(trackAsset.assetTransform)
                trackAsset.cropOptions = null
                trackAsset.positioningMethod = 1
                trackAsset.assetTransform = null
            }
            // The output size is zeroed only after the computed size was read above, so the
            // earlier value survives in computedWidth and computedHeight.
            videoEditorProject.projectOutputWidth = 0
            videoEditorProject.projectOutputHeight = 0

            callerContext?.apply {
                editor.updateProject()
                eventBus.post(ClearEvent())
            }

            val originWidth = originProjectWidth
            val originHeight = originProjectHeight
            val maxWidth = ScreenUtils.getScreenWidth() - PADDING * 2
            val maxHeight = ScreenUtils.getScreenHeight() - BOTTOM_BAR_HEIGHT - PADDING * 2

            // Fits the original project inside the screen minus padding and bottom bar. For
            // example, a 2000x1000 project in a 1000x1600 area gives scale min(0.5, 1.6) = 0.5, a
            // 1000x500 target and a fragment scale of 2.0.
            val scale = Math.min(maxWidth.toFloat() / originWidth, maxHeight.toFloat() / originHeight)
            val targetWidth = (originWidth * scale).toInt()
            val targetHeight = (originHeight * scale).toInt()
            // Kept so that hiding the fragment without a result re-applies the crop that was in
            // place before.
            val previousCropRect = videoCropInfo

            // Set when a result arrives, so the hide listener does not overwrite the chosen crop
            // with the previous one.
            val inputRegionClicked: Ref<Boolean> = Ref()
            inputRegionClicked.value = false
            val fragment: PhotoCropFragment = PhotoCropFragment.Builder()
                    .setModel(this)
                    .setTargetWidth(targetWidth)
                    .setTargetHeight(targetHeight)
                    .setScale(originWidth.toFloat() / targetWidth)
                    .setListener(object : PhotoCropFragment.CropResultListener {
                        override fun onCropResult(result: RectF) {
                            inputRegionClicked.value = true
                            applyCrop(this@apply, result)
                        }
                    })
                    .build()
            fragment.setOnShowListener {postSegmentEvent(targetHeight, -BOTTOM_BAR_HEIGHT / 2, 300)}
            fragment.setOnHideListener {
                if (!inputRegionClicked.value!!) {
                    applyCrop(this, previousCropRect)
                }
            }
            callerContext?.let { fragment.show(it.activity) }
            EditLogger.logClickCrop()
        }
    }

    /**
     * For example, a 1000x800 track with rect left 0.25, right 0.75, top 0, bottom 0.5 gives
     * cropped 500x400 and edge sums 1.0 and 0.5. That yields position (0.5, 1.0), scale min(2, 2)
     * = 2 and a crop size of 1000x800. With a null rect no crop options are written, width and
     * height stay 0, and only the output-size, transform-restore and refresh steps run.
     */
    private fun applyCrop(model: EditProject, f: RectF?) {
        var width = 0
        var height = 0
        f?.let {
            model.videoCropInfo = it
            try {
                val videoEditorProject = model.videoEditorProject
                val trackWidth = this.trackWidth
                val trackHeight = this.trackHeight
                val croppedWidth = it.width() * trackWidth
                val croppedHeight = it.height() * trackHeight
                // The sum of opposite edges is twice the rect's centre, so 1 minus it is twice the
                // centre's offset from the middle; the division by 2 below undoes the doubling.
                val centerOffsetX = it.right + it.left
                val centerOffsetY = it.bottom + it.top
                val positionX = (1f - centerOffsetX) * trackWidth / croppedWidth / 2f + 0.5f
                val positionY = (1f - centerOffsetY) * trackHeight / croppedHeight / 2f + 0.5f
                // The smaller ratio enlarges the cropped area until one side matches the track
                // size while the other stays within it.
                val scale = min(trackWidth / croppedWidth, trackHeight / croppedHeight)
                val trackTransform = EditorSdk2Utils.createIdentityTransform()
                trackTransform.positionX = EditorProjectUtils.toPercent(positionX.toDouble())
                trackTransform.positionY = EditorProjectUtils.toPercent(positionY.toDouble())
                trackTransform.scaleX = EditorProjectUtils.toPercent(scale.toDouble())
                trackTransform.scaleY = EditorProjectUtils.toPercent(scale.toDouble())

                width = (croppedWidth * scale).toInt()
                // Rounds down to an even number, e.g. 1001 becomes 1000.
                width -= width % 2
                height = (croppedHeight * scale).toInt()
                height -= height % 2
                for (trackAsset in videoEditorProject.trackAssets) {
                    trackAsset.cropOptions = EditorSdk2.CropOptions().apply {
                        transform = trackTransform
                        this.width = width
                        this.height = height
                    }
                    trackAsset.positioningMethod = 1
                }

            } catch (e: Throwable) {
                // A failure here is reported, and the steps after the block still run with
                // whatever width and height were set before it.
                ErrorReporter.report(e)
            }
        }
        updateOutputSize(model, width, height)
        addFragmentCallback(model)

        callerContext?.apply {
            editor.updateProject()
            eventBus.post(ClearEvent())
        }
        postProgress(300)
        mediaEditor.refreshPlayer()
    }

    /**
     * With a background ratio, the pre-crop computed size is restored. Otherwise the current
     * computed size is scaled by the crop-to-track ratio, e.g. 1080 * 1000 / 1000 = 1080. Zero
     * sizes leave both the output and the cropped dimensions as they were.
     */
    private fun updateOutputSize(model: EditProject, width: Int, height: Int) {
        val videoEditorProject = model.videoEditorProject

        if (model.backgroundProject?.ratio != null) {
            videoEditorProject.projectOutputWidth = computedWidth
            videoEditorProject.projectOutputHeight = computedHeight
        } else if (width > 0 && height > 0) {
            videoEditorProject.projectOutputWidth = EditorSdk2Utils.getComputedWidth(model.videoEditorProject) * width / trackWidth
            videoEditorProject.projectOutputHeight = EditorSdk2Utils.getComputedHeight(model.videoEditorProject) * height / trackHeight
        }

        if (width > 0 && height > 0) {
            model.croppedProjectWidth = width
            model.croppedProjectHeight = height
        }
    }

    /**
     * Puts each recorded transform back at its original index; assets past the recorded count are
     * left alone. Clearing the list keeps a later session from reusing stale entries.
     */
    private fun addFragmentCallback(model: EditProject) {
        val videoEditorProject = model.videoEditorProject

        for (i in videoEditorProject.trackAssets.indices) {
            if (i < savedTransforms.size) {
                videoEditorProject.trackAssets[i].assetTransform = savedTransforms[i]
            }
        }
        savedTransforms.clear()
    }

    companion object {
        private val PADDING = DimenUtils.dpToPx(20f)
        private val BOTTOM_BAR_HEIGHT = DimenUtils.dpToPx(88f)
    }
}
