/*
 * Builds one collapsed custom view with the title, body and the smallPicture bitmap, with no
 * expanded view. Any exception, such as a failed image load, is printed and the method returns
 * null.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;

public class SmallPictureStyle implements NotificationStyle {

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    try {
      RemoteViews expandView = new RemoteViews(context.getPackageName(), R.layout.custom_small_picture_notification);
      expandView.setTextViewText(R.id.title, data.title);
      expandView.setTextViewText(R.id.content, data.body);
      // The image is loaded synchronously, which is why NotificationSender builds off the main
      // thread.
      Bitmap smallBitmap = ImageLoader.loadBitmap(data.smallPicture);
      expandView.setImageViewBitmap(R.id.icon, smallBitmap);
      return new NotificationCompat.Builder(context)
          .setCustomContentView(expandView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
