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
        // Available only when the com.a.a.b_2.c check passes and the ROM is OPPO.
        return com.a.a.b_2.c(AppContext.get()) && RomUtils.isOppo();
    }
}
