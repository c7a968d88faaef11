/*
 * Reports push outcomes to the server without waiting for the reply, and logs push clicks through
 * the client event logger.
 */
package com.dalrario.kwik.push.core.process;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.log.event.ElapsedLogger;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.push.core.api.PushApiHolder;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.kuaishou.proto.log.client.event.model.EventContent;

import io.reactivex.internal.functions.Functions;

public final class PushStatistics {

    /**
     * data must be non-null because it is read directly. An empty serverKey is sent as null and
     * startup_source as an empty string. Both success and error are swallowed, so a failed report
     * is lost silently, and the lint suppression covers the ignored Disposable.
     */
    @SuppressLint("CheckResult")
    public static void reportReceived(PushMessageData data, String status) {
        String serverKey = !TextUtils.isEmpty(data.serverKey) ? data.serverKey : null;
        PushApiHolder.getApi()
            .reportReceive(data.provider, data.messageId, serverKey, status, "")
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * A page id is attached only when the activity is a BaseActivity. The params are JSON built
     * with String.format, and ElapsedLogger.flush() runs after the event is logged.
     */
    public static void reportClick(Activity activity, String messageId) {
        EventContent.ClickParams clickParams = null;
        if (activity instanceof BaseActivity) {
            clickParams = new EventContent.ClickParams();
            clickParams.page = ((BaseActivity) activity).getPageId();
        }

        ClickLogBuilder.newBuilder()
            .setParams(String.format("{\"message_id\": \"%s\"}", messageId))
            .setName("push_click")
            .setClickParams(clickParams)
            .log();
        ElapsedLogger.flush();
    }
}
