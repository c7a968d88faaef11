/*
 * Opens the requested URL in a new YodaWebActivity on top of the current one, so the current page
 * stays in the back stack.
 */
package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import com.dalrario.kwik.yodaweb.bridge.model.request.view.NewPageRequest

class LoadUrlOnNewPageFunction(activity: YodaWebActivity) : GsonFunction<NewPageRequest>(activity) {

    override fun handle(name: String?, sessionId: String?, request: NewPageRequest?, callbackId: String?) {
        val url: String? = request?.url
        // A null request or URL is silently ignored.
        if (url != null) {
            activity.startActivity(YodaWebActivity.Launcher.newIntent(url))
        }
    }
}
