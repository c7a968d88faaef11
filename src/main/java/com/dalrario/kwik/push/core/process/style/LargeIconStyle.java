/*
 * Returns a plain builder and, when data.image is set, adds a system big-picture style with that
 * image. A failed load only prints the error and keeps the plain builder, so the notification
 * still shows its text.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.push.core.model.PushMessageData;

public class LargeIconStyle implements NotificationStyle {

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    if (!TextUtils.isEmpty(data.image)) {
      try {
        Bitmap smallBitmap = ImageLoader.loadBitmap(data.image);
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(smallBitmap));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return builder;
  }
}
