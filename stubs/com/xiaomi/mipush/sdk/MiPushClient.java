// Stand-in for Xiaomi's MiPush SDK (not served here): registering gives this app install a register
// id (made once and kept in the app's preferences) and delivers the "register" result to the app's
// PushMessageReceiver, as the SDK does once Xiaomi's service has answered.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
  }

  public static void registerPush(Context context, String appId, String appKey) {
    String regId = getRegId(context);
    if (regId == null) {
      regId = "mi-" + appId + "-" + UUID.randomUUID();
      prefs(context).edit().putString("reg_id", regId).apply();
    }
    context.sendBroadcast(PushMessageReceiver.deliver(context,
        new MiPushCommandMessage("register", Collections.singletonList(regId), 0)));
  }

  /** The register id, or null before the first registration. */
  public static String getRegId(Context context) {
    return prefs(context).getString("reg_id", null);
  }
}
