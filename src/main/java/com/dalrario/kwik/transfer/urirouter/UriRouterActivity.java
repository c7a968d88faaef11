/*
 * Screen whose only work on create is to hand its launch URI to RouteDispatcher; window setup and
 * theming are left empty.
 */
package com.dalrario.kwik.transfer.urirouter;

import android.os.Bundle;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.TrackablePage;

public class UriRouterActivity extends BaseActivity implements TrackablePage {
  @Override
  protected void setupWindow() {
  }

  @Override
  protected void applyTheme() {

  }

  @Override
  public String getUrl() {
    return "ks://uri_router";
  }

  @Override
  public String getPageName() {
    return "URI_ROUTER";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.onCreate runs first so the handlers work with a fully created activity.
    new RouteDispatcher(this).dispatch();
  }
}
