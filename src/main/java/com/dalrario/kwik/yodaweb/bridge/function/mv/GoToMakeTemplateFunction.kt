/*
 * Handles a bridge request that names a template. It checks network connectivity, fetches the
 * template through BridgeApi and unwraps the response with ResponseMapper. RxLoadingTransformer
 * shows a loading indicator during the request, and the MV editor then opens on the main thread
 * with the fetched template. A missing network and an error in the stream both show the same
 * failure toast. Nothing is sent back through callbackId.
 */
package com.dalrario.kwik.yodaweb.bridge.function.mv

import androidx.fragment.app.FragmentActivity
import com.dalrario.kwik.app.activity.BaseActivity
import com.dalrario.kwik.module.impl.ModuleManager
import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.dalrario.kwik.module.impl.mv.model.MVTemplateHolder
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.util.ToastUtil
import com.dalrario.kwik.util.rx.RxLoadingTransformer
import com.dalrario.kwik.yodaweb.R
import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.api.BridgeApi
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.request.action.TemplateRequest
import com.dalrario.retrofit.function.ResponseMapper
import com.dalrario.retrofit.scheduler.RxSchedulers
import com.dalrario.util.NetworkUtils

import io.reactivex.functions.Consumer

class GoToMakeTemplateFunction(activity: YodaWebActivity) : GsonFunction<TemplateRequest>(activity) {
    // Errors of the template request show a failure toast.
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(th:Throwable) {
            ToastUtil.error(R.string.network_failed_tip)
        }
    }

    override fun handle(name: String?, sessionId: String?, request: TemplateRequest?, callbackId: String?) {
        // A null request or a missing templateId makes the call do nothing: no toast, no request.
        val templateId: String? = request?.getTemplateId()
        if (templateId != null) {
            val fragmentActivity: FragmentActivity = activity as FragmentActivity
            // The cast throws if the hosting activity is not a FragmentActivity. The options are
            // built before the connectivity check, so they exist even when no request follows.
            val options: RxLoadingTransformer.LoadingOptions = RxLoadingTransformer.LoadingOptions(
                    fragmentActivity)
            // Connectivity is checked before the fetch, so an offline user gets the toast at once
            // and no loading indicator appears.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.error(R.string.network_failed_tip)
                return
            }
            // Order matters: map unwraps the response, compose shows loading for the request's
            // lifetime, and observeOn moves delivery to the main thread before the editor activity
            // is started.
            BridgeApi.instance.fetchTemplate(templateId).map(ResponseMapper())
                    .compose(RxLoadingTransformer<MVTemplateHolder>(options))
                    .observeOn(RxSchedulers.MAIN).subscribe(object : Consumer<MVTemplateHolder?> {
                        override fun accept(holder: MVTemplateHolder?) {
                            openMvEditor(holder)
                        }

                        fun openMvEditor(holder: MVTemplateHolder?) {
                            val template: MVTemplate? = null
                            // A null holder or a null template ends the flow silently: no toast
                            // and no editor.
                            if (holder?.template != null) {
                                val params: PassThroughParams = PassThroughParams()
                                // The editor receives editSource "mv" and mediaType "video", with
                                // false as its last argument.
                                params.editSource = "mv"
                                params.mediaType = "video"
                                ModuleManager.get(MVPreviewModuleBridge::class.java).startMVEditActivity(activity as BaseActivity, holder?.template ?:template, params, false)
                            }
                        }
                    }, GoToMakeTemplateFunction.ErrorHandler)
        }
    }
}
