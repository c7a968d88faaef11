/*
 * Supplies the Firebase push init module to the push module bridge and always reports Firebase
 * push as available, with no runtime check.
 */
package com.dalrario.kwik.push.firebase;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.push.FirebasePushModuleBridge;

/**
 * firebase implementation of push module bridge
 */
public class FirebasePushModuleBridgeImpl implements FirebasePushModuleBridge {

    @Override
    public InitModule createFirebasePushInitModule() {
        return new FirebasePushInitModule();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
