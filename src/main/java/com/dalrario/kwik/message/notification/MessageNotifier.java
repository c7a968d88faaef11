/*
 * Shows a system notification for incoming IM messages while the app is in the background, and
 * records the ids of those shown so they can be cancelled together. showNewMessageNotifications
 * filters the batch, then builds the notification on RxSchedulers.ASYNC, because building calls
 * blockingFirst on the user lookup and loads the avatar bitmap. The result is posted under the
 * message's hash code, which is also the recorded id. cancelAllNotifications cancels every
 * recorded id and empties the list, both under the class lock.
 */
package com.dalrario.kwik.message.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.list.userinfo.MessageUserCache;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.kwik.util.NotificationHelper;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.kwai.imsdk.msg.ImMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class MessageNotifier {
  /**
   * Shared between the async notification path and cancelAllNotifications. It is changed only
   * inside the synchronized methods, and the same id can appear twice if a message is notified
   * again.
   */
  public static List<Integer> pendingNotificationIds = new ArrayList<>();

  public static void showNewMessageNotifications(int type, List<ImMessage> list) {
    // Only the first message is checked and shown. For example, a background batch of five type-1
    // messages from another user yields one notification for list.get(0).
    if (type != 1 || CollectionUtils.isEmpty(list) || AppContext.isAppForeground() || TextUtils.equals(list.get(0).getSender(), Me.getInstance().getUserId())) {
      return;
    }
    final ImMessage message = list.get(0);
    // There is no observeOn, so showNotification runs on the ASYNC thread that built the
    // notification.
    Observable.fromCallable(() -> buildNotification(message))
      .subscribeOn(RxSchedulers.ASYNC)
      .subscribe(new Consumer<NotificationCompat.Builder>() {
        @Override
        public void accept(NotificationCompat.Builder builder) {
          showNotification(builder);
        }

        public void showNotification(NotificationCompat.Builder builder) {
          NotificationHelper.show((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE),
            message.hashCode(), builder, "message");
          // The id is recorded only after the notification has been shown, so a failed build
          // leaves nothing to cancel.
          addPendingNotificationId(message.hashCode());
        }
      }, throwable -> {
        // No notification is shown when the user or avatar cannot be loaded.
      });
  }

  private static NotificationCompat.Builder buildNotification(ImMessage message) {
    Intent settingIntent = new Intent(AppContext.get(), NoticeActivity.class);
    settingIntent.putExtra("message_push", "message");

    // Using the message hash as the request code gives each message its own PendingIntent; on a
    // hash collision, FLAG_UPDATE_CURRENT replaces the earlier extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), message.hashCode(), settingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    // blockingFirst throws on an error or an empty stream, and the throw reaches the subscriber's
    // error consumer.
    User user = MessageUserCache.getInstance().loadUser(message.getTarget()).blockingFirst();
    RemoteViews mRemoteViews = new RemoteViews(AppContext.get().getPackageName(), R.layout.custom_small_picture_notification);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.get())
      .setContentIntent(pendingIntent)
      .setAutoCancel(true)
      .setSmallIcon(com.dalrario.kwik.R.drawable.notification_icon_small)
      .setPriority(Notification.PRIORITY_MAX)
      .setCategory("msg");

    mRemoteViews.setTextViewText(R.id.title, user.name);
    // The content text always formats the count as 1, whatever the batch size.
    mRemoteViews.setTextViewText(R.id.content, ResourceUtils.getString(R.string.message_received, 1));
    Bitmap bitmap = ImageLoader.loadBitmap(FeedHelper.getAvatarUrl(user));
    mRemoteViews.setImageViewBitmap(R.id.icon, bitmap);

    builder.setContent(mRemoteViews);
    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // An empty pattern is set on Lollipop and later; lower versions keep the builder's default.
      builder.setVibrate(new long[0]);
    }
    return builder;
  }

  /**
   * Synchronized with cancelAllNotifications, so an id cannot be added while the list is being
   * iterated and cleared.
   */
  public static synchronized void addPendingNotificationId(int notificationId) {
    pendingNotificationIds.add(notificationId);
  }

  public static void cancelNotification(int notificationId) {
    NotificationManager mNotificationManager =
      (NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE);
    mNotificationManager.cancel(notificationId);
  }

  public static synchronized void cancelAllNotifications() {
    // Only ids recorded by this class are cancelled; other app notifications stay.
    for (int notificationId : pendingNotificationIds) {
      cancelNotification(notificationId);
    }
    pendingNotificationIds.clear();
  }
}
