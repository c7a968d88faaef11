/*
 * Sends one click log for the official notice page, carrying the given id string as its parameter.
 */
package com.dalrario.kwik.profile.notice.official.log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

public final class OfficialLogger {
   public static void logEvent(String eventIdString) {
      ClickLogBuilder.click().setPageId(30162).setEvent(30872).setParams(eventIdString).log();
   }
}
