/*
 * Registers the device with OPPO push when the first activity is created. It stops early on
 * Android Q and later, or when the app config disables OPPO push. Otherwise it makes sure
 * notification channels exist and posts the registration as a task. A successful callback
 * broadcasts the register id under "oppo", and a failure asks again for the id a bounded number of
 * times.
 */
package com.dalrario.kwik.push.oppo

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.app.AppContext
import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.push.core.process.register.PushRegisterBroadcaster
import com.dalrario.kwik.util.NotificationHelper

class OppoPushInitModule : InitModule() {

    companion object {
        private const val TAG = "OppoPushInitModule";
        private const val APP_KEY = "YOUR_OPPO_APP_KEY"
        private const val APP_SECRET = "YOUR_OPPO_APP_SECRET"
    }

    /**
     * Counts the retries made after failed registration callbacks. It is kept for the module's
     * lifetime and bounds the retries below.
     */
    private var registerRetryCount = 0

    override fun onFirstActivityCreated(activity: Activity?) {
        super.onFirstActivityCreated(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return  //在Android Q版本以上关闭OPPO推送
        }

        if (!AppConfig.oppoPushEnabled) {
            return
        }

        NotificationHelper.ensureChannels()

        postTask {
            com.coloros.mcssdk.PushManager.getInstance().register(AppContext.get(), APP_KEY, APP_SECRET, object :
                    com.coloros.mcssdk.callback.PushAdapter() {
                override fun onRegister(code: Int, registerId: String?) {
                    super.onRegister(code, registerId)
                    // Success needs both a zero code and a non-empty id, so the !! below never
                    // sees null.
                    if (code == 0 && !TextUtils.isEmpty(registerId)) {
                        Log.d(TAG, "register success, start register to server, registerId = $registerId")
                        PushRegisterBroadcaster.sendRegisterBroadcast("oppo", registerId!!, true)
                    } else {
                        // Counts 0, 1 and 2 each trigger another getRegister, so at most three
                        // retries follow failures. Any later failure does nothing.
                        if (registerRetryCount <= 2) {
                            Log.d(TAG, "register fail, code = $code, retry count = $registerRetryCount")
                            registerRetryCount ++
                            com.coloros.mcssdk.PushManager.getInstance().getRegister()
                        }
                    }
                }
            })
        }
    }
}
