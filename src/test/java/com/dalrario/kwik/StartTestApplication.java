package com.dalrario.kwik;

import android.content.Context;

import com.dalrario.kwik.app.KwikApplication;

/**
 * The app's Application as the tests start it (robolectric.properties), until ModuleRegistry is
 * in: InitManager looks bridges up as soon as it is made, so the bridges of the start are
 * registered first (TestBridges.registerStartBridges), then KwikApplication starts as it does.
 */
public class StartTestApplication extends KwikApplication {
  @Override
  protected void attachBaseContext(Context base) {
    TestBridges.registerStartBridges();
    super.attachBaseContext(base);
  }
}
