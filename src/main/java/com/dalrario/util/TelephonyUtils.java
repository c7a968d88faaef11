package com.dalrario.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtils {
  private TelephonyUtils() {
  }

  public static String getOperatorName(Context context) {
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return manager == null ? null : manager.getNetworkOperatorName();
  }
}
