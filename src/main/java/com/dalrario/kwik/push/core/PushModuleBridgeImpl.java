/*
 * Bridge that creates a new PushInitModule, passes background push intents to PushIntentParser,
 * and always reports itself as available.
 */
package com.dalrario.kwik.push.core;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;

public class PushModuleBridgeImpl implements PushModuleBridge {
  @Override
  public InitModule createPushInitModule() {
    return new PushInitModule();
  }

  @Override
  public void processBackgroundPush(Intent intent) {
    // Whether the intent was parsed and enqueued is not reported back.
    PushIntentParser.processPushIntent(intent);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
