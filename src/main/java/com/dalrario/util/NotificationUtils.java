package com.dalrario.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/** Whether the app may post notifications, and the system screen that changes it. */
public final class NotificationUtils {
  private NotificationUtils() {
  }

  public static boolean areNotificationsEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  /** Opens the app's notification settings. */
  public static void openNotificationSettings(Activity activity) {
    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
    activity.startActivity(intent);
  }
}
