/*
 * Logs a follow click event with action 803. The event is named "user" or "tag" and carries the
 * given user id in a content package.
 */
package com.dalrario.kwik.follow.log;

import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.kuaishou.proto.log.client.event.content.model.ContentPackage;
import com.kuaishou.proto.log.client.event.content.model.UserPackage;

public final class FollowLogger {
    public static void logFollowClick(boolean isUser, String userId, int actionRef) {
        ContentPackage request = new ContentPackage();
        request.user = new UserPackage();
        request.user.id = userId;
        ClickLogBuilder.newBuilder().setType(actionRef).setName(isUser ? "user" : "tag").setAction(803).setContentPackage(request).log();
    }
}
