// Stand-in for the AppsFlyer SDK (install attribution), not served by any registry: start keeps the
// key it was started with and sends nothing; the uninstall-tracking token it is given is written to
// the system log under the tag "AppsFlyer" instead of going to its servers.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

  private String devKey;

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public void start(Context context, String devKey) {
    this.devKey = devKey;
  }

  public void updateServerUninstallToken(Context context, String token) {
    Log.i("AppsFlyer", "uninstall token " + token);
  }
}
