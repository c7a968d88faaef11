/*
 * Controls the crop button: it attaches CropPanel and CropTransformPresenter to crop_view and
 * decides on bind whether the button is shown. The button is hidden when the project has neither a
 * video nor a single image, or in camera or re-edit mode. Otherwise it gets a shadow drawable and
 * touch feedback, and it fades on each VisibilityEvent from the event bus.
 */
package com.dalrario.kwik.edit.video.panel

import android.view.View
import android.widget.TextView
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.context.PresenterContext
import com.dalrario.kwik.edit.video.event.VisibilityEvent
import com.dalrario.kwik.edit.video.project.EditProject
import com.dalrario.kwik.edit.video.project2.DrawableUtils
import com.dalrario.kwik.mvps.event.EventListener
import com.dalrario.util.ViewUtils

class CropViewPresenter : BaseEditPresenter() {

    init {
        add(R.id.crop_view, CropPanel())
        add(R.id.crop_view, CropTransformPresenter())
    }

    /**
     * Assigned in onCreate, which has to run before onBind reads it.
     */
    private lateinit var mCropView: TextView

    override fun onCreate() {
        super.onCreate()
        mCropView = findViewById<TextView>(R.id.crop_view)
    }

    override fun onBind(model: EditProject, callerContext: PresenterContext) {
        super.onBind(model, callerContext)
        if ((!hasVideo() && !hasSingleImage()) || isCameraMode || isReeditMode) {
            mCropView.visibility = View.GONE
        } else {
            DrawableUtils.setShadowDrawable(mCropView, R.drawable.ic_edit_crop_shadow)
            eventBus.register(object : EventListener<VisibilityEvent> {
                override fun onEvent(visibilityEvent: VisibilityEvent) {
                    ViewUtils.fadeTo(mCropView, visibilityEvent.visible, true)
                }
            })
            ViewUtils.applyTouchFeedback(mCropView)
        }
    }
}
