/*
 * Builds the two push registration broadcasts and sends them through the application context. The
 * register-all intent carries no extras, while the per-provider intent carries provider, token, a
 * force flag and a reset flag. Each intent is limited to this app's own package, so only the app's
 * receivers get it.
 */
package com.dalrario.kwik.push.core.process.register;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;

public final class PushRegisterBroadcaster {

    public static void sendRegisterAllBroadcast() {
        Intent intent = new Intent("kwik.intent.action.PUSH_REGISTER_ALL");
        intent.setPackage(AppContext.get().getPackageName());
        AppContext.get().sendBroadcast(intent);
    }

    public static void sendRegisterBroadcast(String provider, String token) {
        PushRegisterBroadcaster.sendRegisterBroadcast(provider, token, false);
    }

    public static void sendRegisterBroadcast(String provider, String token, boolean forceRegister) {
        // Both public overloads reach sendRegisterIntent with the reset flag set to true. The
        // two-argument form passes false for force.
        PushRegisterBroadcaster.sendRegisterIntent(provider, token, forceRegister, true);
    }

    private static void sendRegisterIntent(String provider, String token, boolean forceRegister, boolean resetRegister) {
        Intent intent = new Intent("kwik.intent.action.PUSH_REGISTER");
        intent.setPackage(AppContext.get().getPackageName());
        intent.putExtra("kwik.intent.extra.PUSH_PROVIDER", provider);
        intent.putExtra("kwik.intent.extra.PUSH_PROVIDER_TOKEN", token);
        intent.putExtra("kwik.intent.extra.FORCE_REGISTER", forceRegister);
        intent.putExtra("kwik.intent.extra.RESET_REGISTER", resetRegister);
        AppContext.get().sendBroadcast(intent);
    }
}
