/*
 * Reports a notification click when an activity is created from a push intent. It reads the
 * message id, provider and server key extras, removes them from the intent, and reports the click
 * to local statistics and to the server. The extras are removed because getIntent returns the same
 * Intent later, so a second pass over it would report again.
 */
package com.dalrario.kwik.push.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrario.kwik.app.lifecycle.callback.SimpleActivityLifecycleCallbacks;
import com.dalrario.kwik.push.core.api.PushApiHolder;
import com.dalrario.kwik.push.core.process.PushStatistics;

import io.reactivex.internal.functions.Functions;

public final class PushIntentActivityCallbacks extends SimpleActivityLifecycleCallbacks {
  @Override
  @SuppressLint("CheckResult")
  public void onActivityCreated(Activity activity, Bundle bundle) {
    super.onActivityCreated(activity, bundle);

    Intent intent = activity.getIntent();

    if (intent != null && intent.hasExtra("message_id")) {
      String messageId = intent.getStringExtra("message_id");
      String provider = intent.getStringExtra("provider");
      String serverKey = intent.getStringExtra("server_key");
      intent.removeExtra("message_id");
      intent.removeExtra("provider");
      intent.removeExtra("server_key");
      // The server key may be null; only the message id and provider are required.
      if (messageId != null && provider != null) {
        PushStatistics.reportClick(activity, messageId);
        // Both consumers do nothing, so the server result and any error are dropped.
        PushApiHolder.getApi().reportClick(provider, messageId, serverKey)
            .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
      }
    }
  }
}
