/*
 * A single shared Runnable that registers the app with Xiaomi push, using the application context
 * and a fixed app id and key.
 */
package com.dalrario.kwik.push.xiaomi

import com.dalrario.kwik.app.AppContext
import com.xiaomi.mipush.sdk.MiPushClient

internal object XiaomiPushRegisterTask : Runnable {
    public override fun run() {
        MiPushClient.registerPush(AppContext.get(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
    }
}
