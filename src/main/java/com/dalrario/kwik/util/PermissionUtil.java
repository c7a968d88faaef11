package com.dalrario.kwik.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

/** Whether the app holds runtime permissions, and asking for them. */
public final class PermissionUtil {
  private PermissionUtil() {
  }

  public static boolean hasPermission(Context context, String permission) {
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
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
