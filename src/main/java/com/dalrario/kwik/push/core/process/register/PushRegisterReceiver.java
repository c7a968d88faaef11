/*
 * Receives the push registration broadcasts and binds a provider's token to the server when the
 * token is new or the call is forced. Before acting, it loads the last registered tokens and times
 * from preferences into two static maps, once per process. Those maps decide whether a token
 * changed and list the providers to re-register. A successful bind updates both maps, writes them
 * back to preferences, and saves the interval from the returned PushConfig.
 */
package com.dalrario.kwik.push.core.process.register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.d.prefs.PushPreferenceHelper;
import com.dalrario.kwik.push.core.api.PushApiHolder;
import com.dalrario.kwik.push.core.model.payload.PushConfig;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.util.rx.RetryWithDelay;

import io.reactivex.internal.functions.Functions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushRegisterReceiver extends BroadcastReceiver {

    /**
     * Set only after both preference maps load without an exception. Until then, every broadcast
     * retries the load.
     */
    private static boolean registerCacheLoaded;
    private static final Map<String, String> registeredTokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> registerTimes = new ConcurrentHashMap<>();

    /**
     * Stored entries are merged in with put, overwriting in-memory values for the same provider.
     * If reading throws, the broadcast is dropped, and entries copied before the throw stay in the
     * maps.
     */
    private static boolean loadRegistrationCache() {
        if (registerCacheLoaded)
            return true;

        try {
            Map<String, String> preferenceData = PushPreferenceHelper.getPushRegisterProviderTokens();
            if (preferenceData != null && !preferenceData.isEmpty()) {
                for (Map.Entry<String, String> entry : preferenceData.entrySet())
                    registeredTokens.put(entry.getKey(), entry.getValue());
            }

            Map<String, Long> timePreferenceData = PushPreferenceHelper.getLastPushRegisterTime();
            if (timePreferenceData != null && !timePreferenceData.isEmpty()) {
                for (Map.Entry<String, Long> entry : timePreferenceData.entrySet())
                    registerTimes.put(entry.getKey(), entry.getValue());
            }

            registerCacheLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @SuppressLint("CheckResult")
    private static void registerProvider(String provider, String token, boolean forceRegister) {
        if (token == null)
            return;

        // A forced call skips the change test, so even an unchanged cached token is sent again.
        // Example: with "a" cached for firebase, a new "a" with force false sends nothing, while
        // with force true it sends a bind request.
        if (forceRegister || isTokenChanged(provider, token)) {
            if (TextUtils.isEmpty(provider) || TextUtils.isEmpty(token))
                return;

            // Failures go through RetryWithDelay built with 3 and 10000. An error that still
            // reaches the subscriber goes to the empty consumer, so nothing is saved and a later
            // changed or forced broadcast tries again.
            PushApiHolder.getApi().bindProvider(provider, token, "")
                    .map(new ResponseMapper<>())
                    .retryWhen(new RetryWithDelay(3, 10000))
                    .subscribe(
                            registerConfig -> onRegisterSuccess(provider, token, registerConfig),
                            Functions.emptyConsumer());
        }
    }

    private static void onRegisterSuccess(String provider, String token, PushConfig registerConfig) {
        saveToken(provider, token);
        saveRegisterTime(provider, System.currentTimeMillis());
        PushPreferenceHelper.savePushRegisterInterval(registerConfig);
    }

    /**
     * Writes the whole times map to preferences on every call, not just the one entry.
     */
    static void saveRegisterTime(String providerName, Long time) {
        registerTimes.put(providerName, time);
        PushPreferenceHelper.setLastPushRegisterTime(registerTimes);
    }

    static void saveToken(String providerName, String token) {
        registeredTokens.put(providerName, token);
        PushPreferenceHelper.setPushRegisterProviderTokens(registeredTokens);
    }

    /**
     * A provider with no cached token yields null from the map, which never equals a non-null
     * token, so a first token always counts as changed.
     */
    private static boolean isTokenChanged(String provider, String token) {
        return !token.equals(registeredTokens.get(provider));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cache must load first, because the change check reads registeredTokens and
        // register-all iterates it.
        if (!loadRegistrationCache())
            return;

        if (TextUtils.equals(intent.getAction(), "kwik.intent.action.PUSH_REGISTER")) {
            registerProvider(
                    intent.getStringExtra("kwik.intent.extra.PUSH_PROVIDER"),
                    intent.getStringExtra("kwik.intent.extra.PUSH_PROVIDER_TOKEN"),
                    intent.getBooleanExtra("kwik.intent.extra.FORCE_REGISTER", false));
        } else if (TextUtils.equals(intent.getAction(), "kwik.intent.action.PUSH_REGISTER_ALL")) {
            // Uses the cached tokens, not fresh ones, and forces each, so every provider with a
            // cached token is bound again.
            for (Map.Entry<String, String> entry : registeredTokens.entrySet())
                registerProvider(entry.getKey(), entry.getValue(), true);
        }
    }
}
