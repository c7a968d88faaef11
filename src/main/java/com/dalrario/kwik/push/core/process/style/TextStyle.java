/*
 * Fills the title and body of a text-only custom layout given at construction and returns a
 * builder with it as the collapsed view. On any exception it prints the error and returns null.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;

public class TextStyle implements NotificationStyle {

  private int styleId;
  private int layoutId;

  /**
   * NotificationSender passes one of four layouts for styles 4 to 7. build reads only layoutId.
   */
  public TextStyle(int styleId, int layoutId) {
    this.styleId = styleId;
    this.layoutId = layoutId;
  }

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    try {
      RemoteViews expandView = new RemoteViews(context.getPackageName(), layoutId);
      expandView.setTextViewText(R.id.title, data.title);
      expandView.setTextViewText(R.id.content, data.body);
      return new NotificationCompat.Builder(context)
          .setCustomContentView(expandView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
