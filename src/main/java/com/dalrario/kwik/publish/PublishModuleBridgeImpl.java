/*
 * Reports the publish module as always available and builds an explicit PublishActivity intent
 * that carries the params under publish_intent_params, the key PublishFragment reads them from.
 */
package com.dalrario.kwik.publish;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;

public final class PublishModuleBridgeImpl implements PublishModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildPublishIntent(PublishIntentParams params) {
    Intent intent = new Intent(AppContext.get(), PublishActivity.class);
    intent.putExtra("publish_intent_params", params);
    return intent;
  }
}
