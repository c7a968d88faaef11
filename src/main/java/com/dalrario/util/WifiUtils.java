package com.dalrario.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalrario.kwik.app.AppContext;

public final class WifiUtils {
  private WifiUtils() {
  }

  /**
   * The SSID of the Wi-Fi network joined, without its quotes, or null.
   */
  public static String getSsid() {
    WifiManager manager =
        (WifiManager) AppContext.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = manager == null ? null : manager.getConnectionInfo();
    if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
      return null;
    }
    return info.getSSID().replace("\"", "");
  }
}
