/*
 * Shows the orange next button and, on tap, hands the edited project to the publish screen. The
 * click listener serializes the project and fills PublishIntentParams off the main thread. It then
 * starts the publish activity with request code 258 on the main thread and registers a callback
 * that finishes the editor on a publish result. Failures while building are reported and shown as
 * a toast. The button fades with VisibilityEvent in the same way as the back button.
 */
package com.dalrario.kwik.moveedit.presenter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.google.protobuf.nano.MessageNano
import com.dalrario.kwik.app.activity.callback.ActivityCallback
import com.dalrario.kwik.ErrorReporter
import com.dalrario.kwik.design.res.drawable.DesignDrawables
import com.dalrario.kwik.json.JsonHelper
import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.publish.PublishIntentParams
import com.dalrario.kwik.module.impl.publish.PublishIntentParser
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge
import com.dalrario.kwik.moveedit.MoveEditActivity
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.util.MoveEditLoader
import com.dalrario.kwik.moveedit.logger.MoveEditLogger
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext
import com.dalrario.kwik.edit.video.event.VisibilityEvent
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel
import com.dalrario.kwik.mvps.event.EventListener
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.retrofit.scheduler.RxSchedulers
import com.dalrario.util.DimenUtils
import com.dalrario.util.ViewUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

class NextButtonPresenter : BasePresenter() {

    companion object {

        /**
         * Converted once, when the companion is first used, from 12 dp to pixels for the button's
         * rounded corners.
         */
        private val cornerRadius: Int = DimenUtils.dpToPx(12f)
    }

    private lateinit var nextView: TextView

    override fun bindViews() {
        super.bindViews()

        nextView = findViewById(R.id.next_view)
    }

    override fun onBind(model: MoveEditModel, callerContext: PresenterContext) {
        super.onBind(model, callerContext)

        nextView.background = DesignDrawables.createRoundRect(R.color.color_ff8000, cornerRadius)
        callerContext.getEventBus().register(object : EventListener<VisibilityEvent> {
            override fun onEvent(visibilityEvent: VisibilityEvent) {
                ViewUtils.fadeTo(nextView, visibilityEvent.visible, true)
            }
        })
        nextView.setOnClickListener(PublishClickListener(model, callerContext))
        ViewUtils.applyTouchFeedback(nextView)
    }

    private class PublishClickListener(private val model: MoveEditModel,
                                       private val callerContext: PresenterContext) : View.OnClickListener {
        override fun onClick(v: View) {
            // The project is serialized on the main thread at tap time; the callables below only
            // fill in the rest of this same object.
            val params = PublishIntentParams(MessageNano.toByteArray(model.sdkProject))
            val effectPoints = model.info.effectInfo.effectPoints
            val observable: Observable<PublishIntentParams>

            // A non-empty effect list selects edit mode 1 and carries the effect info; a null or
            // empty list falls through to the branch below.
            if (effectPoints != null && !effectPoints.isEmpty()) {
                // Runs on the ASYNC scheduler once subscribed, so the draft model conversion and
                // its JSON encoding stay off the main thread.
                observable = Observable.fromCallable<PublishIntentParams> {
                    params.editMode = 1
                    params.draftId = model.draftId
                    val draft = MoveEditLoader.toDraftModel(model)
                    params.projectInfoJson = JsonHelper.GSON.toJson(draft)
                    params.moveEffectInfo = model.info.effectInfo
                    params.passThroughParams = model.passThroughParams
                    val music = model.passThroughParams.musicParams
                    if (music != null) {
                        params.music = music.music
                    }
                    params
                }
            } else {
                observable = Observable.fromCallable<PublishIntentParams> {
                    params.draftId = model.draftId
                    // Without effects the mode is chosen by music: 2 when musicParams is set, 3
                    // when it is null.
                    params.editMode = if (model.passThroughParams.musicParams == null) 3 else 2
                    val draft = MoveEditLoader.toDraftModel(model)
                    params.projectInfoJson = JsonHelper.GSON.toJson(draft)
                    params.passThroughParams = model.passThroughParams
                    val music = model.passThroughParams.musicParams
                    if (music != null) {
                        params.music = music.music
                    }
                    params
                }
            }

            // The callable runs on ASYNC and its result is delivered on MAIN, where the activity
            // is started; an exception thrown in the callable reaches ErrorConsumer instead.
            observable.compose(RxLoadingTransformer<PublishIntentParams>())
                    .subscribeOn(RxSchedulers.ASYNC)
                    .observeOn(RxSchedulers.MAIN)
                    .subscribe(Consumer<PublishIntentParams> { parameter ->
                        val activity = callerContext.getMoveEditActivity()
                        // Request code 258 is the same one PublishResultPresenter checks for in
                        // its activity callback.
                        activity.startActivityForCallback(ModuleManager.get(PublishModuleBridge::class.java)
                                .buildPublishIntent(parameter), 258, PublishResultCallback(activity))
                    }, ErrorConsumer)
            // Logged as soon as the work is subscribed, not after the publish screen opens, so it
            // also runs when building fails.
            MoveEditLogger.logClickNext(model)
        }

        /**
         * A single shared instance, since it holds no state.
         */
        private object ErrorConsumer : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                showError(throwable)
            }

            /**
             * Reports the throwable first, then tells the user with a generic build error toast.
             */
            private fun showError(throwable: Throwable) {
                ErrorReporter.report(throwable)
                ToastUtil.error(R.string.movie_build_err)
            }
        }

        /**
         * Holds the activity so it can set the result and finish it when the publish screen
         * returns.
         */
        private class PublishResultCallback internal constructor(private val activity: MoveEditActivity) : ActivityCallback {

            /**
             * The editor finishes only when the result says the item was posted or kept as a
             * draft. Other OK results leave it open.
             */
            override fun onResult(data: Intent) {
                if (PublishIntentParser.isPublishResult(data)) {
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
            }
        }
    }
}
