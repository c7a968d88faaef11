package com.dalrario.kwik.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** Shows the app's notifications, each kind on its own channel. */
public final class NotificationHelper {
  private NotificationHelper() {
  }

  /**
   * Shows the builder's notification under the id (replacing one shown under it) on the channel
   * named channelId, which is made first where the system has channels.
   */
  public static void show(NotificationManager manager, int id, NotificationCompat.Builder builder,
      String channelId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && manager.getNotificationChannel(channelId) == null) {
      manager.createNotificationChannel(
          new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
    }
    builder.setChannelId(channelId);
    manager.notify(id, builder.build());
  }
}
