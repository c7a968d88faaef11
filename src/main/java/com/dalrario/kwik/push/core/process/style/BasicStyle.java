/*
 * Builds a text-only notification using the custom_basic_notification layout, filled with the push
 * title and body, as the collapsed content view. No picture is loaded, so this style never returns
 * null.
 */
package com.dalrario.kwik.push.core.process.style;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dalrario.kwik.push.core.base.R;
import com.dalrario.kwik.push.core.model.PushMessageData;

public class BasicStyle implements NotificationStyle {

  @Override
  public NotificationCompat.Builder build(Context context, PushMessageData data) {
    RemoteViews expandView = new RemoteViews(context.getPackageName(), R.layout.custom_basic_notification);
    expandView.setTextViewText(R.id.title, data.title);
    expandView.setTextViewText(R.id.content, data.body);
    return new NotificationCompat.Builder(context)
        .setCustomContentView(expandView);
  }

}
