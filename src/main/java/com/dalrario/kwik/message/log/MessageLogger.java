/*
 * Static helpers that log user actions. Each one puts the uid under author_id in a LogBuilder
 * parameter string and logs it under a fixed event name: SHOW_MESSAGE as a show event, and
 * PULL_TO_BACKLIST and INFORM_USER as click events.
 */
package com.dalrario.kwik.message.log;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;

public final class MessageLogger {
  public static void logShowMessage(String uid) {
    ClickLogBuilder.show()
      .setParams(LogBuilder.create().put("author_id", uid).build().toString())
      .name("SHOW_MESSAGE")
      .log();
  }

  public static void logPullToBacklist(String uid) {
    ClickLogBuilder.click()
      .setParams(LogBuilder.create().put("author_id", uid).build().toString())
      .name("PULL_TO_BACKLIST")
      .log();
  }
  public static void logInformUser(String uid) {
    ClickLogBuilder.click()
      .setParams(LogBuilder.create().put("author_id", uid).build().toString())
      .name("INFORM_USER")
      .log();
  }
}
