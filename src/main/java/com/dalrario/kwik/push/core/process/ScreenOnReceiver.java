package com.dalrario.kwik.push.core.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On screen on and on unlock: the next push waiting in the unlock queue is shown. */
public class ScreenOnReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    PushProcessor.sendUnlock();
  }
}
