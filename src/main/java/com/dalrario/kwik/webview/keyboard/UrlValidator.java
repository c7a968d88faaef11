package com.dalrario.kwik.webview.keyboard;

import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;

/** Which pages are the app's own, and may have the user's login cookies. */
public final class UrlValidator {
  private UrlValidator() {
  }

  /** An http(s) url on a host that one of the router's routes uses now. */
  public static boolean isAllowed(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()) || uri.getHost() == null) {
      return false;
    }
    RouterManager router = ApiRouterConfig.getRouterManager();
    for (RouterType type : RouterType.values()) {
      String host = router.getHost(type);
      if (host != null && uri.getHost().equalsIgnoreCase(Uri.parse("http://" + host).getHost())) {
        return true;
      }
    }
    return false;
  }
}
