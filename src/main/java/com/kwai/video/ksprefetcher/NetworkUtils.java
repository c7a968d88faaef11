package com.kwai.video.ksprefetcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kwai.cache.AcCallBackInfo;

/**
 * Network type of the device and error codes of finished cache tasks.
 */
public class NetworkUtils {
  public static final int NETWORK_NONE = 0;
  public static final int NETWORK_WIFI = 1;
  public static final int NETWORK_MOBILE = 2;
  public static final int NETWORK_OTHER = 3;

  public static final int ERROR_NONE = 0;
  public static final int ERROR_CANCELLED = -1;
  public static final int ERROR_FAILED = -2;
  public static final int ERROR_UNKNOWN = -3;

  public static int getNetworkType(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (manager == null) {
      return NETWORK_NONE;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NETWORK_NONE;
    }
    switch (info.getType()) {
      case ConnectivityManager.TYPE_WIFI:
        return NETWORK_WIFI;
      case ConnectivityManager.TYPE_MOBILE:
        return NETWORK_MOBILE;
      default:
        return NETWORK_OTHER;
    }
  }

  /**
   * Maps a cache task's stop reason (AcCallBackInfo.STOP_REASON_*) to the listener's error code.
   */
  public static int toErrorCode(int stopReason) {
    switch (stopReason) {
      case AcCallBackInfo.STOP_REASON_FINISHED:
        return ERROR_NONE;
      case AcCallBackInfo.STOP_REASON_CANCELLED:
        return ERROR_CANCELLED;
      case AcCallBackInfo.STOP_REASON_FAILED:
        return ERROR_FAILED;
      default:
        return ERROR_UNKNOWN;
    }
  }
}
