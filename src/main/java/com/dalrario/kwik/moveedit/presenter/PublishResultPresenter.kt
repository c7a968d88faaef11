/*
 * Listens for activity results on request code 258, the one NextButtonPresenter uses for the
 * publish screen. When an OK result carries a draft, it saves the model under the returned draft
 * id on the ASYNC scheduler. It then passes the result data back and finishes the activity.
 */
package com.dalrario.kwik.moveedit.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import com.dalrario.kwik.app.activity.callback.ActivityCallbackRegistry
import com.dalrario.kwik.ErrorReporter
import com.dalrario.kwik.module.impl.publish.PublishIntentParser
import com.dalrario.kwik.moveedit.util.MoveEditStore
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.retrofit.scheduler.RxSchedulers

import io.reactivex.Observable

/**
 * Closes the editor when the publish screen returns a draft, and keeps the move edit in that
 * draft.
 */
class PublishResultPresenter : BasePresenter() {

    @SuppressLint("CheckResult")
    override fun onBind(model: MoveEditModel, callerContext: PresenterContext) {
        super.onBind(model, callerContext)

        callerContext.getMoveEditActivity().addActivityCallback(object : ActivityCallbackRegistry {
            override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                if (requestCode == 258 && resultCode == Activity.RESULT_OK && PublishIntentParser.hasDraftResult(data)) {
                    // The save runs in the background and finish does not wait for it; an error
                    // from saving is only reported.
                    Observable.just(model).doOnNext {
                        MoveEditStore.saveProject(it, PublishIntentParser.getDraftId(data))
                    }.subscribeOn(RxSchedulers.ASYNC)
                            .subscribe({ }, ErrorReporter::report)
                    getActivity().setResult(Activity.RESULT_OK, data)
                    getActivity().finish()
                }
            }
        })
    }
}
