package com.dalrario.kwik.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrario.kwik.app.AppContext;

/** Whether the app holds runtime permissions, and asking for them. */
public final class PermissionUtil {
  private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE};

  private PermissionUtil() {
  }

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /** Storage counts as held when both writing and reading it are granted. */
  public static boolean hasStoragePermission() {
    Context context = AppContext.get();
    return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        && hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  /** Asks for storage; the answer shows on the activity's next resume. */
  public static void requestStoragePermission(Activity activity) {
    ActivityCompat.requestPermissions(activity, STORAGE, 1);
  }
}
