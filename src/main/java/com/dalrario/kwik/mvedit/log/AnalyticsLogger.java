package com.dalrario.kwik.mvedit.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

/** The MV editor's clicks in the client log. */
public final class AnalyticsLogger {
    private AnalyticsLogger() {
    }

    public static void clickTextDisplay() {
        ClickLogBuilder.create().setType(1).setAction("CLICK_TEXT_DISPLAY").log();
    }

    public static void logLyricDisplay(boolean open) {
        logSwitch("CLICK_LYRIC_DISPLAY", open);
    }

    public static void logQuotesDisplay(boolean open) {
        logSwitch("CLICK_QUOTES_DISPLAY", open);
    }

    public static void logExportCancelled() {
        ClickLogBuilder.create().setType(1).setAction("CLICK_CANCEL_EXPORT").log();
    }

    private static void logSwitch(String action, boolean open) {
        ClickLogBuilder.create().setType(1).setAction(action)
                .setParams(LogBuilder.create().put("open", open).build().toString()).log();
    }
}
