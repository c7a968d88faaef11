package com.dalrario.kwik.push.oppo

import com.dalrario.kwik.app.AppContext
import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.module.impl.push.OppoPushModuleBridge
import com.dalrario.util.RomUtils

class OppoPushModuleBridgeImpl : OppoPushModuleBridge {
    override fun createOppoPushInitModule(): InitModule? {
        return OppoPushInitModule()
    }

    override fun isAvailable(): Boolean {
        // Available only when the OPPO push service is there and the ROM is OPPO.
        return com.coloros.mcssdk.PushManager.isSupportPush(AppContext.get()) && RomUtils.isOppo();
    }
}
