package com.dalrario.kwik.webview;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;

/** Opens web pages in WebViewActivity. */
public class WebViewModuleBridgeImpl implements WebViewModuleBridge {
  @Override
  public Intent buildIntent(WebViewIntentParams params) {
    return new Intent(AppContext.get(), WebViewActivity.class)
        .putExtra(WebViewActivity.KEY_PARAMS, params);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
