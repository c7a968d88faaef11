// Stand-in for the AppsFlyer attribution SDK (not served here): the uninstall-tracking token it is
// given is written to the system log under the tag "AppsFlyer" instead of going to its servers.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public void updateServerUninstallToken(Context context, String token) {
    Log.i("AppsFlyer", "uninstall token " + token);
  }
}
