/*
 * Closes the hosting web activity when the page asks to exit. It ignores the request body and
 * sends no callback.
 */
package com.dalrario.kwik.yodaweb.bridge.function.view

import com.dalrario.kwik.yodaweb.YodaWebActivity
import com.dalrario.kwik.yodaweb.bridge.function.GsonFunction

class ExitWebViewFunction(activity: YodaWebActivity) : GsonFunction<Unit>(activity) {
    override fun handle(name: String?, sessionId: String?, request: Unit?, callbackId: String?) {
        activity.finish()
    }
}
