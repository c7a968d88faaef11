/*
 * Returns a new Xiaomi push init module on each call and always reports itself available. The ROM
 * check is left to the module.
 */
package com.dalrario.kwik.push.xiaomi

import com.dalrario.kwik.init.InitModule
import com.dalrario.kwik.module.impl.push.XiaomiPushModuleBridge

class XiaomiPushModuleBridgeImpl : XiaomiPushModuleBridge {
    override fun createXiaomiPushInitModule(): InitModule? {
        return XiaomiPushInitModule()
    }

    override fun isAvailable(): Boolean {
        return true;
    }

}
