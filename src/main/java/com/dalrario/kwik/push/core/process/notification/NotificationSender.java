/*
 * Turns a push into a shown notification. A style picked by data.style from a static table
 * supplies the starting builder, and buildNotification adds shared settings, tap and dismiss
 * intents and sound. The result is posted under the id messageId.hashCode(). Building and posting
 * run on the RxSchedulers.ASYNC thread. Pinned pushes (headsUp -5) send their taps, dismissals and
 * a half-day auto-cancel as broadcasts to PushProcessorReceiver. Other pushes open the given
 * intent directly.
 */
package com.dalrario.kwik.push.core.process.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushProcessorReceiver;
import com.dalrario.kwik.push.core.process.style.BasicStyle;
import com.dalrario.kwik.push.core.process.style.BigPictureStyle;
import com.dalrario.kwik.push.core.process.style.LargeIconStyle;
import com.dalrario.kwik.push.core.process.style.NotificationStyle;
import com.dalrario.kwik.push.core.process.style.SmallPictureStyle;
import com.dalrario.kwik.push.core.process.style.SpreadableStyle;
import com.dalrario.kwik.push.core.process.style.TextStyle;
import com.dalrario.kwik.util.NotificationHelper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.Observable;

public final class NotificationSender {
  /**
   * Keys 0 to 11 match data.style values. The id passed to each TextStyle and SpreadableStyle
   * equals its key. Keys 4 to 7 and 8 to 11 use the same four collapsed layouts, and 8 to 11 add
   * an expanded layout.
   */
  private static SparseArray<NotificationStyle> styles = new SparseArray<>();

  static {
    styles.put(0, new LargeIconStyle());
    styles.put(1, new BasicStyle());
    styles.put(2, new SmallPictureStyle());
    styles.put(3, new BigPictureStyle());
    styles.put(4,
        new TextStyle(4, R.layout.notification_strengthen_title_with_pic));
    styles.put(5,
        new TextStyle(5,
            R.layout.notification_strengthen_summary_with_pic));
    styles.put(6,
        new TextStyle(6,
            R.layout.notification_strengthen_title_button_with_pic));
    styles.put(7,
        new TextStyle(7,
            R.layout.notification_strengthen_summary_button_with_pic));
    styles.put(8,
        new SpreadableStyle(8,
            R.layout.notification_strengthen_title_with_pic,
            R.layout.notification_strengthen_title_with_pic_spreaded));
    styles.put(9,
        new SpreadableStyle(9,
            R.layout.notification_strengthen_summary_with_pic,
            R.layout.notification_strengthen_summary_with_pic_spreaded));
    styles.put(10,
        new SpreadableStyle(10,
            R.layout.notification_strengthen_title_button_with_pic,
            R.layout.notification_strengthen_title_button_with_pic_spreaded));
    styles.put(11,
        new SpreadableStyle(11,
            R.layout.notification_strengthen_summary_button_with_pic,
            R.layout.notification_strengthen_summary_button_with_pic_spreaded));
  }

  private NotificationCompat.Builder createBuilder(Context context, PushMessageData data) {
    NotificationStyle style = styles.get(data.style);
    // An unknown style number falls back to key 0, the LargeIconStyle.
    if (style == null) {
      style = styles.get(0);
    }
    return style.build(context, data);
  }

  @SuppressLint("CheckResult")
  public void send(Context context, PushMessageData data, Intent intent) {
    // Styles load bitmaps while building, so the build goes through
    // subscribeOn(RxSchedulers.ASYNC) instead of running inline.
    Observable.fromCallable(() -> buildNotification(data, context, intent))
        .subscribeOn(RxSchedulers.ASYNC)
        .subscribe((builder) -> postNotification(context, data, builder), (ignored) -> { });
  }

  private NotificationCompat.Builder buildNotification(PushMessageData data, Context context, Intent intent) {
    // The id is required because its hashCode is both the notification id and the PendingIntent
    // request code.
    if (TextUtils.isEmpty(data.messageId)) {
      throw new NullPointerException("push message id is empty");
    }
    NotificationCompat.Builder builder = createBuilder(context, data)
        .setAutoCancel(true)
        .setSmallIcon(R.drawable.notification_icon_small)
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon_large))
        .setTicker(data.title)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setCategory(Notification.CATEGORY_MESSAGE)
        .setContentTitle(data.title)
        .setContentText(data.body)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder.setVibrate(new long[0]);
    }
    // -5 marks a push pinned on top: it gets its own click/cancel handling and is removed after half a day
    if (data.headsUp == -5) {
      // All three pinned-push PendingIntents share the request code messageId.hashCode(). They
      // stay distinct because their actions differ.
      builder.setContentIntent(buildActionIntent(context, data.messageId, "kwik.intent.action.TOP_NOTIFICATION_CLICK", intent));
      builder.setDeleteIntent(buildActionIntent(context, data.messageId, "kwik.intent.action.TOP_NOTIFICATION_CANCEL", intent));
      AlarmManager am = (AlarmManager) AppContext.get().getSystemService(Context.ALARM_SERVICE);
      if (am != null) {
        // An RTC alarm does not wake the device. The auto-cancel broadcast fires 12 hours after
        // the build, or when the device next wakes.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_DAY,
          buildActionIntent(context, data.messageId, "kwik.intent.action.TOP_NOTIFICATION_AUTO_CANCEL", intent));
      }
      builder.setGroupSummary(false);
      // Pinned pushes are grouped by title, and none of them is the group summary.
      builder.setGroup(data.title);
    } else {
      // With FLAG_UPDATE_CURRENT, a later push with the same id reuses this PendingIntent and
      // replaces its extras.
      builder.setContentIntent(PendingIntent.getActivity(
          context, data.messageId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
    if (!TextUtils.isEmpty(data.sound)) {
      int resID = 0;
      try {
        // For example, "alert.mp3" looks up the raw resource "alert". A name with no dot makes
        // indexOf return -1, so substring throws, the exception is swallowed and resID stays 0.
        String soundName = data.sound.substring(0, data.sound.indexOf(".")); // 扩展名不可用
        resID = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
      } catch (Exception ignored) {
      }
      // getIdentifier returns 0 when no such raw resource exists, so the system default sound is
      // used instead.
      if (resID == 0) {
        builder.setDefaults(Notification.DEFAULT_SOUND);
      } else {
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resID));
      }
    }
    return builder;
  }

  private static void postNotification(Context context, PushMessageData data, NotificationCompat.Builder builder) {
    // Reusing messageId.hashCode() as the id means a second push with the same id replaces the
    // first notification.
    NotificationHelper.show((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE), data.messageId.hashCode(), builder, "push");
  }

  /**
   * Wraps an action for PushProcessorReceiver in an explicit broadcast carrying the message id and
   * the original intent. The PendingIntent is created on AppContext.get() rather than on the given
   * context.
   */
  public static PendingIntent buildActionIntent(Context context, String messageId,
                                                String action, Intent intent) {
    Intent pushIntent = new Intent(context, PushProcessorReceiver.class);
    pushIntent.setAction(action);
    pushIntent.setPackage(context.getPackageName());
    pushIntent.putExtra("kwik.intent.extra.PUSH_MESSAGE_ID", messageId);
    pushIntent.putExtra("kwik.intent.extra.PUSH_INTENT", intent);
    return PendingIntent.getBroadcast(AppContext.get(), messageId.hashCode(),
        pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
