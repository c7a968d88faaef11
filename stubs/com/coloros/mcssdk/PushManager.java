// Stand-in for OPPO's push SDK (not served here): registering gives this app install a register id
// (made once for the process) and answers the callback with code 0 on the main thread, as the SDK
// does once OPPO's push service has answered. Push is supported where that service is installed.
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.coloros.mcssdk.callback.PushCallback;

import java.util.UUID;

public class PushManager {
  /** The package of OPPO's push service. */
  public static final String SERVICE_PACKAGE = "com.coloros.mcs";
  private static final PushManager INSTANCE = new PushManager();

  private final String registerId = "oppo-" + UUID.randomUUID();
  private PushCallback callback;

  public static PushManager getInstance() {
    return INSTANCE;
  }

  public static boolean isSupportPush(Context context) {
    try {
      context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public void register(Context context, String appKey, String appSecret, PushCallback callback) {
    this.callback = callback;
    getRegister();
  }

  /** Asks again for the register id of the last register call. */
  public void getRegister() {
    PushCallback registered = callback;
    if (registered != null) {
      new Handler(Looper.getMainLooper()).post(() -> registered.onRegister(0, registerId));
    }
  }
}
