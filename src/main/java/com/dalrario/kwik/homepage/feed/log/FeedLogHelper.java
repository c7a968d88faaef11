/*
 * Logs a free-text message as a click-log event with action 8 and type 1085.
 */
package com.dalrario.kwik.homepage.feed.log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.util.StringUtils;
import com.kuaishou.protocol.log.content.proto.packages.ContentPackages;

public final class FeedLogHelper {
  public static void reportMessage(String message) {
    ContentPackages.MessagePackage builder = new ContentPackages.MessagePackage();
    // Null messages become empty strings, so the package always carries a non-null message.
    builder.message = StringUtils.emptyIfNull(message);

    ClickLogBuilder.newBuilder().action(8).type(1085)
        .messagePackage(builder)
        .log();
  }
}
