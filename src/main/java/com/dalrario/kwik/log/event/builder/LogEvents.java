package com.dalrario.kwik.log.event.builder;

/** The client log's show and click entries, as the home feed's loggers start them. */
public final class LogEvents {
  private LogEvents() {
  }

  public static ClickLogBuilder show() {
    return ClickLogBuilder.show();
  }

  public static ClickLogBuilder click() {
    return ClickLogBuilder.click();
  }
}
