/*
 * Records the text sticker edit save click to both ClickLogBuilder and Kanas under the same action
 * name, sharing one params string that holds is_apply_all from the caller's flag.
 */
package com.dalrario.kwik.sticker.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

public final class TextStickerLogger {
    public static void logTextEditSave(boolean isApplyAll) {
        String extra = LogBuilder.create()
                .put("is_apply_all", isApplyAll)
                .build()
                .toString();

        ClickLogBuilder.click()
                .type(1)
                .name("CLICK_TEXT_STICKER_EDIT_SAVE")
                .setParams(extra)
                .log();

        Kanas.get().addEvent(EventBuilder.newBuilder()
                .action("CLICK_TEXT_STICKER_EDIT_SAVE")
                .params(extra)
                .build());
    }
}
