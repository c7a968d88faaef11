package com.dalrario.kwik.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.app.AppContext;

/** Posts the app's notifications, each in its channel (made on first use). */
public final class NotificationHelper {
  private NotificationHelper() {
  }

  /** Makes the app's push channel, which the push services post in too. */
  public static void ensureChannels() {
    ensureChannel((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE), "push");
  }

  /** Shows the notification that builder builds as id in channelId. */
  public static void showNotification(NotificationManager manager, int id,
      NotificationCompat.Builder builder, String channelId) {
    ensureChannel(manager, channelId);
    manager.notify(id, builder.setChannelId(channelId).build());
  }

  private static void ensureChannel(NotificationManager manager, String channelId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
      manager.createNotificationChannel(
          new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
    }
  }
}
