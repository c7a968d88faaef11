/*
 * Receives the log lines that Logger forwards instead of writing them to the Android log.
 */
package com.kwai.video.ksprefetcher;

public interface LogCallback {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
