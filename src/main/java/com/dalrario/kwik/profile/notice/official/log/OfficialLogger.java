package com.dalrario.kwik.profile.notice.official.log;

import com.dalrario.kwik.log.click.builder.ClickLogBuilder;

/**
 * Click log for notice rows, reported under the same page id as OfficialActivity.
 */
public final class OfficialLogger {
   public static void logEvent(String eventIdString) {
      ClickLogBuilder.getInstance().setPageId(30162).setEventId(30872).setParams(eventIdString).report();
   }
}
