/*
 * Puts a back button in the editor's title bar and asks the user to confirm before leaving. Both
 * the hardware back key and a tap on the button go through the activity's back handling, where a
 * listener added in onBind shows a confirm dialog and consumes the event. Choosing exit sets
 * isExiting and calls back again, so the listener now declines the press and the activity's own
 * back handling runs. The button fades in and out with each VisibilityEvent on the presenter's
 * event bus.
 */
package com.dalrario.kwik.moveedit.presenter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dalrario.kwik.app.activity.OnBackPressedListener
import com.dalrario.kwik.design.actionbar.ActionBarHelper
import com.dalrario.kwik.design.dialog.ConfirmDialog
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext
import com.dalrario.kwik.edit.video.event.VisibilityEvent
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.mvps.event.EventListener
import com.dalrario.util.DialogUtil
import com.dalrario.util.ViewUtils

class BackPresenter : BasePresenter() {

    private lateinit var backTextView: TextView

    private lateinit var backIcon: ImageView

    private lateinit var backLayout: ViewGroup

    /**
     * Set only by the dialog's exit button; once it is true, the back listener stops consuming
     * back presses.
     */
    private var isExiting: Boolean = false

    override fun bindViews() {
        super.bindViews()

        backLayout = findViewById(R.id.back_layout)
        backTextView = findViewById(R.id.back_text_view)
        backIcon = findViewById(R.id.back_icon)
    }

    override fun onBind(model: MoveEditModel, callerContext: PresenterContext) {
        super.onBind(model, callerContext)

        getActivity().addOnBackPressedListener(object : OnBackPressedListener {
            override fun onBackPressed(): Boolean {
                // Returning false lets the back press through, while returning true keeps the
                // editor open while the dialog is shown.
                if (isExiting) {
                    return false
                }
                showExitPrompt()
                return true
            }
        })
        ActionBarHelper.applyIcon(2, backIcon, R.drawable.ic_titlebar_back)
        callerContext.getEventBus().register(object : EventListener<VisibilityEvent> {
            override fun onEvent(visibilityEvent: VisibilityEvent) {
                ViewUtils.fadeTo(backLayout, visibilityEvent.visible, true)
            }
        })
        // With a draft id the label is set to back to draft; with a null or empty id it keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(model.draftId)) {
            ActionBarHelper.setBackText(backTextView, R.string.back_to_draft)
        }
        backLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Routed through the activity so a tap gets the same confirm prompt as the
                // hardware back key.
                getActivity().onBackPressed()
            }
        })
        ViewUtils.applyTouchFeedback(backLayout)
    }

    private fun showExitPrompt() {
        val builder = ConfirmDialog.ConfirmDialogBuilder()
                .setNegativeColor(R.color.color_177fe2)
                .setPositiveTextColor(R.color.color_e52556)
                .setMessage(R.string.edit_exit_prompt)
                .setNegativeButton(R.string.cancel, null as ConfirmDialog.DialogClickListener?)
                .setPositiveButton(R.string.exit, object : ConfirmDialog.DialogClickListener {
                    override fun onClick(dialog: ConfirmDialog) {
                        isExiting = true
                        getActivity().onBackPressed()
                    }
                })
        DialogUtil.show(getActivity(), builder.build())
    }
}
