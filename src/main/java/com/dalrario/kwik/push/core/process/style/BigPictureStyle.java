/*
 * Builds a notification with two custom views. The collapsed view shows smallPicture with the
 * text, and the expanded view shows the big image with the text. Any exception, including a failed
 * bitmap load, is printed and null is returned instead of a builder.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;

public class BigPictureStyle implements NotificationStyle {

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    try {
      // expand view (big picture)
      RemoteViews expandView = new RemoteViews(context.getPackageName(), R.layout.custom_big_picture_notification);
      expandView.setTextViewText(R.id.title, data.title);
      expandView.setTextViewText(R.id.content, data.body);
      // The big picture comes from data.image and the thumbnail from data.smallPicture. Both are
      // loaded synchronously on the calling thread.
      Bitmap bigBitmap = ImageLoader.loadBitmap(data.image);
      expandView.setImageViewBitmap(R.id.big_picture, bigBitmap);

      // collapse view (small picture)
      RemoteViews collapseView = new RemoteViews(context.getPackageName(), R.layout.custom_small_picture_notification);
      collapseView.setTextViewText(R.id.title, data.title);
      collapseView.setTextViewText(R.id.content, data.body);
      Bitmap smallBitmap = ImageLoader.loadBitmap(data.smallPicture);
      collapseView.setImageViewBitmap(R.id.icon, smallBitmap);

      return new NotificationCompat.Builder(context)
          .setCustomContentView(collapseView)
          .setCustomBigContentView(expandView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null reaches NotificationSender, whose chained setters then throw, so this push gets no
    // notification.
    return null;
  }

}
