/*
 * Shows the photo crop UI, split across three presenters that are created along with the fragment.
 * The Builder copies the existing crop rect, target size, scale and result listener into those
 * presenters before any view exists. onCreateView hands the inflated layout to the container
 * presenter, onViewCreated binds the other two presenters to it, and onDestroy releases it.
 */
package com.dalrario.kwik.edit.video.photoCrop

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.activity.BaseActivity
import com.dalrario.kwik.app.fragment.PanelFragment
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.project.EditProject
import com.dalrario.kwik.edit.video.photoCrop.presenter.ContainerPresenter
import com.dalrario.kwik.edit.video.photoCrop.presenter.action.ActionPresenter
import com.dalrario.kwik.edit.video.photoCrop.presenter.bottombar.BottomBarPresenter

class PhotoCropFragment : PanelFragment() {

    private val bottomBarPresenter = BottomBarPresenter()
    private val containerPresenter = ContainerPresenter()
    private val actionPresenter = ActionPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.video_edit_image_crop_fragment, container, false)
        containerPresenter.initView(view)
        return view
    }

    override fun onViewCreated(view: View) {
        actionPresenter.setActivity(activity as BaseActivity)
        actionPresenter.setFragment(this)
        containerPresenter.bindPresenters(bottomBarPresenter, actionPresenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        containerPresenter.release()
    }

    /**
     * Returns null before the view is created or after it is gone.
     */
    override fun getBottomBar(): View? {
        return view?.findViewById(R.id.image_crop_bottom_bar_layout)
    }

    fun hasBottomBar(): Boolean {
        return false
    }

    /**
     * Values left unset stay at 0, 0.0f or null and are passed through by build unchanged; without
     * a model or crop info, no initial rect is set.
     */
    class Builder {
        private var model: EditProject? = null
        private var targetWidth: Int = 0
        private var targetHeight: Int = 0
        private var scale: Float = 0.0f
        private var listener: CropResultListener? = null

        fun setModel(model: EditProject) = apply { this.model = model }

        fun setTargetWidth(targetWidth: Int) = apply { this.targetWidth = targetWidth }

        fun setTargetHeight(targetHeight: Int) = apply { this.targetHeight = targetHeight }

        fun setScale(scale: Float) = apply { this.scale = scale }

        fun setListener(listener: CropResultListener) = apply { this.listener = listener }

        fun build() = PhotoCropFragment().apply {
            this@Builder.model?.videoCropInfo?.let {
                // A copy is passed, so the bottom bar presenter holds its own RectF rather than
                // the project's videoCropInfo instance.
                bottomBarPresenter.setCropRect(RectF(it))
            }
            bottomBarPresenter.setTargetWidth(targetWidth)
            bottomBarPresenter.setTargetHeight(targetHeight)
            bottomBarPresenter.setScale(scale)
            actionPresenter.setListener(this@Builder.listener)
        }
    }

    /**
     * Receives the rect chosen in the crop UI; CropTransformPresenter reads its edges as fractions
     * of the track size.
     */
    interface CropResultListener {
        fun onCropResult(result: RectF)
    }

}
