package com.dalrario.kwik.log;

import com.d.prefs.AppPrefs;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds a session ID loaded once from AppPrefs when the class initializes; reportSession writes
 * the current value back.
 */
public final class SessionTracker {
    private static final AtomicLong sessionId = new AtomicLong(AppPrefs.getSessionId());

    public static void reportSession() {
        AppPrefs.setSessionId(sessionId.get());
    }
}
