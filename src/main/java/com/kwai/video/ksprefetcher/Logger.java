/*
 * Static logging front end. A delegate, once set, receives every message whatever the level;
 * without one, messages go to android.util.Log, filtered by logLevel.
 */
package com.kwai.video.ksprefetcher;

import android.util.Log;

public class Logger {
    /**
     * Stays at 1 because nothing in this class changes it, so every level check below passes and
     * all messages reach Log.
     */
    private static int logLevel = 1;
    private static LogCallback delegate;

    /**
     * Passing null sends output back to android.util.Log.
     */
    public static void setDelegate(LogCallback delegate) {
        Logger.delegate = delegate;
    }

    public static void debug(String tag, String msg) {
        if (delegate != null) {
            delegate.debug(tag, msg);
        } else if (logLevel <= 3) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (delegate != null) {
            delegate.info(tag, msg);
        } else if (logLevel <= 4) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (delegate != null) {
            delegate.warn(tag, msg);
        } else if (logLevel <= 4) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (delegate != null) {
            // The delegate always gets a Throwable argument; here it is null.
            delegate.error(tag, msg, null);
        } else if (logLevel <= 4) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (delegate != null) {
            delegate.error(tag, msg, tr);
        } else if (logLevel <= 4) {
            Log.e(tag, msg, tr);
        }
    }
}
