/*
 * Performs a back action for the page: it steps back through the web view's history while there is
 * one, and finishes the activity once no earlier page remains.
 */
package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.kwai.yoda.bridge.YodaBaseWebView

class PopBackFunction : GsonFunction<Any> {
    constructor(yodaWebActivity: YodaWebActivity) : super(yodaWebActivity)

    override fun handle(name: String?, sessionId: String?, request: Any?, callbackId: String?) {
        val view: YodaBaseWebView? = activity.getWebView()
        // Without a web view the call does nothing, not even finish.
        if (view != null) {
            if (view.canGoBack()) {
                view.goBack()
            } else {
                activity.finish()
            }
        }
    }
}
