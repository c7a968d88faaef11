/*
 * Builds a two-layout notification. The collapsed layout shows the text and a thumbnail, and the
 * expanded layout shows the text and the big image. layoutId and spreadLayoutId come from
 * NotificationSender's table for styles 8 to 11. Any failure is printed and returns null.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.util.BitmapUtils;

public class SpreadableStyle implements NotificationStyle {

  private int styleId;
  private int layoutId;
  private int spreadLayoutId;

  /**
   * layoutId is the collapsed layout, and spreadLayoutId is the expanded one with a big_picture
   * view.
   */
  public SpreadableStyle(int styleId, int layoutId, int spreadLayoutId) {
    this.styleId = styleId;
    this.layoutId = layoutId;
    this.spreadLayoutId = spreadLayoutId;
  }

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    try {
      // collapse view
      RemoteViews expandView = new RemoteViews(context.getPackageName(), layoutId);
      expandView.setTextViewText(R.id.title, data.title);
      expandView.setTextViewText(R.id.content, data.body);
      // The shared layouts contain both an icon view and the iv_small views. This style hides icon
      // and shows the thumbnail views instead.
      expandView.setViewVisibility(R.id.icon, View.GONE);
      expandView.setViewVisibility(R.id.iv_small, View.VISIBLE);
      expandView.setViewVisibility(R.id.iv_small_icon, View.VISIBLE);

      // thumbnail: the small picture, or else the big picture cut to a square of its shorter side
      Bitmap bigBitmap = ImageLoader.loadBitmap(data.image);
      Bitmap clipBitmap;
      if (!TextUtils.isEmpty(data.smallPicture)) {
        clipBitmap = ImageLoader.loadBitmap(data.smallPicture);
      } else {
        // The crop uses the shorter side. For example, an 800×600 image gives size 600 and a
        // centered 600×600 square. A null bigBitmap throws here, and the method returns null.
        int size = bigBitmap.getWidth() > bigBitmap.getHeight() ? bigBitmap.getHeight() : bigBitmap.getWidth();
        clipBitmap = BitmapUtils.centerCrop(bigBitmap, size, size);
      }
      expandView.setImageViewBitmap(R.id.iv_small, clipBitmap);
      // expand view
      RemoteViews collapseView = new RemoteViews(context.getPackageName(), spreadLayoutId);
      collapseView.setTextViewText(R.id.title, data.title);
      collapseView.setTextViewText(R.id.content, data.body);
      collapseView.setImageViewBitmap(R.id.big_picture, bigBitmap);

      return new NotificationCompat.Builder(context)
          .setCustomContentView(expandView)
          .setCustomBigContentView(collapseView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
