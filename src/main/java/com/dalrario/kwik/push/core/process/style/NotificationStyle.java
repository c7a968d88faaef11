/*
 * Turns push data into a starting builder, to which NotificationSender then adds the shared
 * settings. Several implementations return null on failure.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.push.core.model.PushMessageData;

public interface NotificationStyle {
  NotificationCompat.Builder build(Context context, PushMessageData data);
}
