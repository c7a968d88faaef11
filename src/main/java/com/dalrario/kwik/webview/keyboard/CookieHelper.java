package com.dalrario.kwik.webview.keyboard;

import android.webkit.CookieManager;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.model.Me;

/** The user's login as cookies of a page of the app. */
public final class CookieHelper {
  private CookieHelper() {
  }

  /** Sets the user id, service token and device id as cookies for the url (check it first). */
  public static void inject(String url) {
    CookieManager cookies = CookieManager.getInstance();
    cookies.setAcceptCookie(true);
    cookies.setCookie(url, "userId=" + Me.getInstance().getUserId() + "; path=/");
    cookies.setCookie(url, "token=" + Me.getInstance().getServiceToken() + "; path=/; Secure");
    cookies.setCookie(url, "did=" + AppConfig.getDeviceId() + "; path=/");
    cookies.flush();
  }
}
