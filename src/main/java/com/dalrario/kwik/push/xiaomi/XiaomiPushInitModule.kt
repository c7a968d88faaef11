/*
 * On the first activity, posts the Xiaomi push registration task. This happens only on MIUI and
 * only when the stored preference has not disabled Xiaomi push.
 */
package com.dalrario.kwik.push.xiaomi

import android.app.Activity
import com.d.prefs.ModelPreferenceHelper
import com.dalrario.kwik.init.InitModule
import com.dalrario.util.RomUtils

class XiaomiPushInitModule : InitModule() {
    override fun onFirstActivityCreated(activity: Activity) {
        super.onFirstActivityCreated(activity)
        if (RomUtils.isMiui()) {
            val strategy = ModelPreferenceHelper.isDisabledXiaomiPush()
            if (!strategy) {
                postTask(XiaomiPushRegisterTask)
            }
        }
    }

    companion object
}
