// Stand-in for the AppsFlyer SDK (install attribution), not served by any registry: start keeps the
// key it was started with and sends nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

  private String devKey;

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public void start(Context context, String devKey) {
    this.devKey = devKey;
  }
}
