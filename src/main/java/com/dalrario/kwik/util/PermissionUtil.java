package com.dalrario.kwik.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.storage.prefs.common.util.PreferenceUtil;

import io.reactivex.Observable;

/** Whether the app holds runtime permissions, and asking for them. */
public final class PermissionUtil {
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

  /** Asks for storage again, as a grant button does. */
  public static void requestStoragePermission(Activity activity) {
    PermissionRequester.requestStoragePermission(activity, null);
  }

  /** Runs granted once storage is held (asked for first when it isn't), else denied. */
  public static void requestPermission(BaseActivity activity, Runnable granted, Runnable denied) {
    if (hasStoragePermission()) {
      granted.run();
      return;
    }
    PermissionRequester.requestStoragePermission(activity, new PermissionRequester.Callback() {
      private int answers;

      @Override
      public void onResult(String permission, boolean refused, boolean doNotAsk, boolean allDoNotAsk) {
        if (++answers == 2 && hasStoragePermission()) {
          granted.run();
        }
      }

      @Override
      public void onDenied(String permission, boolean deniedAll) {
        denied.run();
      }
    });
  }

  /** Whether the answer to the app's first permission request has come back, on this install. */
  public static boolean isFirstRequestDone() {
    return PreferenceUtil.getSharedPreferences("PermissionUtil").getBoolean("firstRequestDone", false);
  }

  static void setFirstRequestDone() {
    PreferenceUtil.getSharedPreferences("PermissionUtil").edit().putBoolean("firstRequestDone", true).apply();
  }

  /** Asks for the permissions (those not held); true once all are granted. */
  public static Observable<Boolean> request(Activity activity, String[] permissions) {
    return Observable.create(emitter -> PermissionHelper.requestAll((FragmentActivity) activity,
        permissions, granted -> {
          emitter.onNext(granted);
          emitter.onComplete();
        }));
  }
}
