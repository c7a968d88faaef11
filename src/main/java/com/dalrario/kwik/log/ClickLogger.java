package com.dalrario.kwik.log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

/** One-line click logs: an element's name and the click's type. */
public final class ClickLogger {
  private ClickLogger() {
  }

  public static void log(String name, int type) {
    ClickLogBuilder.click().name(name).type(type).log();
  }

  /** A click on the page (by name) of the element named by action, e.g. "CLICK_LOCATION_ALLOW". */
  public static void logClick(String page, String action) {
    ClickLogBuilder.click().setPage(page).setAction(action).log();
  }
}
