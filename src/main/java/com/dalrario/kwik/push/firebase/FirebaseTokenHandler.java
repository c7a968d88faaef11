/*
 * Shared handler for each new Firebase token, reached both from the app-start instance ID request
 * and from the messaging service's token callback.
 */
package com.dalrario.kwik.push.firebase;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.push.core.process.register.PushRegisterBroadcaster;
import com.dalrario.util.ThreadUtils;

final class FirebaseTokenHandler {

    public static void onTokenRefresh(String refreshedToken) {
        Log.d("Firebase", "KwaiFirebaseInstanceIDService token:" + refreshedToken);
        // The registration broadcast is handed to ThreadUtils.post rather than sent inline, and it
        // forces a bind even when the token matches the cached one.
        ThreadUtils.post(() -> registerToken(refreshedToken));
        if (FirebaseInstanceId.getInstance() != null) {
            // The same token is also given to AppsFlyer as the uninstall-tracking token.
            AppsFlyerLib.getInstance().updateServerUninstallToken(AppContext.get(), refreshedToken);
        }
    }

    private static void registerToken(String token) {
        PushRegisterBroadcaster.sendRegisterBroadcast("firebase", token, true);
    }
}
