/*
 * Records icon sticker panel clicks, sending each event both through ClickLogBuilder and through
 * Kanas under the same action name. logTabClick builds one params string holding the tab name and
 * shares it between both sinks, while logEditSave sends no params.
 */
package com.dalrario.kwik.sticker.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

public final class IconStickerLogger {
    public static void logTabClick(String tabName) {
        String extra = LogBuilder.create().put("tab_name", tabName).build()
                .toString();
        ClickLogBuilder.click()
                .type(1)
                .name("CLICK_ICON_STICKER_TAB")
                .setParams(extra)
                .log();

        Kanas.get().addEvent(EventBuilder.newBuilder()
                .action("CLICK_ICON_STICKER_TAB")
                .params(extra)
                .build());
    }

    public static void logEditSave() {
        ClickLogBuilder.click()
                .type(1)
                .name("CLICK_ICON_STICKER_EDIT_SAVE")
                .log();
        Kanas.get().logAction("CLICK_ICON_STICKER_EDIT_SAVE");
    }
}
