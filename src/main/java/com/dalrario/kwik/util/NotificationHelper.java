package com.dalrario.kwik.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.app.AppContext;

/** Shows the app's notifications, each kind on its own channel (made on first use). */
public final class NotificationHelper {
  private NotificationHelper() {
  }

  /** Makes the app's push channel, which the push services post in too. */
  public static void ensureChannels() {
    ensureChannel((NotificationManager) AppContext.get().getSystemService(Context.NOTIFICATION_SERVICE), "push");
  }

  /**
   * Shows the builder's notification under the id (replacing one shown under it) on the channel
   * named channelId, which is made first where the system has channels.
   */
  public static void show(NotificationManager manager, int id, NotificationCompat.Builder builder,
      String channelId) {
    ensureChannel(manager, channelId);
    builder.setChannelId(channelId);
    manager.notify(id, builder.build());
  }

  private static void ensureChannel(NotificationManager manager, String channelId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && manager.getNotificationChannel(channelId) == null) {
      manager.createNotificationChannel(
          new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
    }
  }
}
