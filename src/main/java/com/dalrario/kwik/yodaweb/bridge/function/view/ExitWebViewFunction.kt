package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction
import kotlin.i

class ExitWebViewFunction(activity: YodaWebActivity) : GsonFunction<i>(activity) {
    /**
     * The request payload is ignored, and any call finishes the hosting activity.
     */
    override fun handle(name: String?, sessionId: String?, request: i?, callbackId: String?) {
        activity.finish()
    }
}
