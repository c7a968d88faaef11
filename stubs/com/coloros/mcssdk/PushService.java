// Stand-in for OPPO's push SDK (not served here): the service OPPO's push service hands messages to.
// It shows them itself, so by default each is only received.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushService extends Service {
  public void processMessage(Context context, AppMessage message) {
  }

  public void processMessage(Context context, CommandMessage message) {
  }

  public void processMessage(Context context, SptDataMessage message) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
