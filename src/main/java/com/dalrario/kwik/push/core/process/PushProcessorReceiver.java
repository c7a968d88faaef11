/*
 * Receives the app's internal push broadcasts and the top-notification actions. Message, unlock
 * and welcome actions are forwarded to PushProcessor, and the other actions cancel a top
 * notification or its pending auto-cancel alarm. The message id extra is read once up front and
 * used only by the three top-notification actions. Actions that match no case are ignored.
 */
package com.dalrario.kwik.push.core.process;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.notification.NotificationSender;

public class PushProcessorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        }

        final String mid = intent.getStringExtra("kwik.intent.extra.PUSH_MESSAGE_ID");
        AlarmManager am = (AlarmManager) AppContext.get().getSystemService(Context.ALARM_SERVICE);
            switch (intent.getAction()) {
                case "kwik.intent.action.PUSH_PROCESS": {
                    // The message arrives parceled by enqueueNotification, so it is a copy rather
                    // than the sender's object.
                    PushMessageData data = intent.getParcelableExtra("kwik.intent.extra.PUSH_MESSAGE");
                    if (data != null) {
                        PushProcessor.process(data);
                    }
                    break;
                }
                case "kwik.intent.action.UNLOCK_PUSH_PROCESS": {
                    PushProcessor.showNextQueued();
                    break;
                }
                case "kwik.intent.action.WELCOME_PUSH_PROCESS": {
                    int viewType = intent.getIntExtra("kwik.intent.extra.PUSH_VIEW_TYPE", 0);
                    PushProcessor.handleWelcomeAction(viewType);
                    break;
                }
                case "kwik.intent.action.TOP_NOTIFICATION_AUTO_CANCEL": {
                    if (TextUtils.isEmpty(mid)) {
                        break;
                    }

                    // The notification id is the id string's hashCode, so cancelling here removes
                    // the notification posted under that same id.
                    int notifyId = mid.hashCode();
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (nm != null) {
                        nm.cancel(notifyId);
                    }
                    break;
                }
                // AlarmManager.cancel matches on an equal PendingIntent, so the auto-cancel intent
                // is rebuilt with the same id and action to remove the scheduled alarm.
                case "kwik.intent.action.TOP_NOTIFICATION_CANCEL": {
                    if (am != null && !TextUtils.isEmpty(mid)) {
                        am.cancel(NotificationSender.buildActionIntent(context, mid, "kwik.intent.action.TOP_NOTIFICATION_AUTO_CANCEL", null));
                    }
                    break;
                }
                // On a click, the pending auto-cancel alarm is removed first and then the wrapped
                // target intent is launched. A receiver context is not an activity, so NEW_TASK is
                // required.
                case "kwik.intent.action.TOP_NOTIFICATION_CLICK": {
                    if (am == null || TextUtils.isEmpty(mid)) {
                        break;
                    }
                    PendingIntent autoCancelIntent = NotificationSender.buildActionIntent(
                        context,
                        mid,
                        "kwik.intent.action.TOP_NOTIFICATION_AUTO_CANCEL",
                        null);
                    am.cancel(autoCancelIntent);

                    Intent pushIntent = intent.getParcelableExtra("kwik.intent.extra.PUSH_INTENT");
                    if (pushIntent == null) {
                        break;
                    }

                    pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(pushIntent);
                    break;
                }
                default:
                    break;
        }
    }
}
