package com.dalrario.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrario.kwik.app.AppContext;

/**
 * The state of the active network, read from the system's ConnectivityManager.
 */
public final class NetworkUtils {
  private NetworkUtils() {
  }

  public static NetworkInfo getActiveNetworkInfo() {
    ConnectivityManager manager =
        (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  public static boolean isNetworkConnected() {
    NetworkInfo info = getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /**
   * Names the active network by its type and extra info (Wi-Fi SSID or mobile APN), e.g.
   * "WIFI:home"; "" when there is none. A change of name means another network.
   */
  public static String getNetworkName() {
    NetworkInfo info = getActiveNetworkInfo();
    if (info == null) {
      return "";
    }
    String extra = info.getExtraInfo();
    return extra == null ? info.getTypeName() : info.getTypeName() + ":" + extra;
  }

  /** "wifi", "mobile", "other", or "none" when not connected. */
  public static String getNetworkType() {
    NetworkInfo info = getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return "none";
    }
    switch (info.getType()) {
      case ConnectivityManager.TYPE_WIFI:
        return "wifi";
      case ConnectivityManager.TYPE_MOBILE:
        return "mobile";
      default:
        return "other";
    }
  }

  public static boolean isWifiConnected() {
    NetworkInfo info = getActiveNetworkInfo();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isMobileConnected() {
    NetworkInfo info = getActiveNetworkInfo();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
  }
}
