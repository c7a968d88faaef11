/*
 * Records the save click on the sticker time-axis screen to both ClickLogBuilder and Kanas,
 * sharing one params string that says whether any sticker time was adjusted.
 */
package com.dalrario.kwik.sticker.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

public final class StickerTimeAxisLogger {
    public static void logTimeAxisSave(boolean hasAdjust) {
        String extra = LogBuilder.create().put("has_adjust_sticker_time", hasAdjust).build()
                .toString();

        // Unlike the other sticker loggers, this click also sets a page value.
        ClickLogBuilder.click()
                .setPage(259)
                .type(1)
                .name("CLICK_STICKER_TIME_AXIS_SAVE")
                .setParams(extra).log();

        Kanas.get().addEvent(EventBuilder.newBuilder()
                .action("CLICK_STICKER_TIME_AXIS_SAVE")
                .params(extra)
                .build());
    }
}
