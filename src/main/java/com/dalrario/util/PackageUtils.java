package com.dalrario.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrario.kwik.app.AppContext;

/** The apps installed on the device. */
public final class PackageUtils {
  private PackageUtils() {
  }

  public static boolean isInstalled(String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }
    try {
      AppContext.get().getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
