package com.dalrario.kwik.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.R;

/**
 * Asks for runtime permissions and tells a callback the answers, through a fragment without a view
 * that the activity hands the results to.
 */
public final class PermissionRequester {
  private PermissionRequester() {
  }

  /** The answers to one request. */
  public interface Callback {
    /**
     * Once for each permission asked for: denied whether it was refused, doNotAsk whether it was
     * refused for good ("don't ask again"), allDoNotAsk whether every one was.
     */
    void onResult(String permission, boolean denied, boolean doNotAsk, boolean allDoNotAsk);

    /** Once a request, for the first permission refused; deniedAll whether all were. */
    void onDenied(String permission, boolean deniedAll);
  }

  /** The answer for each permission asked for by requestPermissions. */
  public interface PermissionCallback {
    void onGranted(String permission, boolean isRequested);

    /** isChecked: refused for good ("don't ask again"), so only the settings can grant it. */
    void onDenied(String permission, boolean isRequested, boolean addSuppress, boolean isChecked);
  }

  /** Asks for the permissions and tells the callback, one answer for each. */
  public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
    request(activity, permissions, new Callback() {
      @Override
      public void onResult(String permission, boolean denied, boolean doNotAsk, boolean allDoNotAsk) {
        if (denied) {
          callback.onDenied(permission, true, allDoNotAsk, doNotAsk);
        } else {
          callback.onGranted(permission, true);
        }
      }

      @Override
      public void onDenied(String permission, boolean deniedAll) {
      }
    });
  }

  /**
   * Tells why a permission is needed: allowing opens the app's settings page, where it is granted,
   * then runs onAllow; refusing runs onDeny.
   */
  public static void showPermissionDialog(Activity activity, int titleRes, int messageRes,
      Runnable onAllow, Runnable onDeny) {
    new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
        .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
          activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
              Uri.fromParts("package", activity.getPackageName(), null)));
          onAllow.run();
        })
        .setNegativeButton(R.string.cancel, (dialog, which) -> onDeny.run())
        .setCancelable(false)
        .show();
  }

  public static void requestStoragePermission(Activity activity, Callback callback) {
    request(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE}, callback);
  }

  /** Asks for the permissions; callback may be null. */
  public static void request(Activity activity, String[] permissions, Callback callback) {
    RequestFragment fragment = new RequestFragment();
    fragment.permissions = permissions;
    fragment.callback = callback;
    // Kept across a rotation while the prompt shows, so the answer still reaches the callback.
    fragment.setRetainInstance(true);
    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
        .add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
  }

  /** Tells why the permissions are needed and offers the app's settings page, where they are granted. */
  public static void showRationaleDialog(Activity activity, int titleRes, int messageRes) {
    new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
        .setPositiveButton(R.string.go_to_settings, (dialog, which) -> activity.startActivity(
            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null))))
        .setNegativeButton(R.string.cancel, null)
        .show();
  }

  /** Makes the request once added, takes the answers, then leaves. */
  public static class RequestFragment extends Fragment {
    String[] permissions;
    Callback callback;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (permissions == null) {
        // Brought back after the process died: the caller is gone.
        remove();
        return;
      }
      requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
      PermissionUtil.setFirstRequestDone();
      boolean allDoNotAsk = asked.length > 0;
      boolean[] denied = new boolean[asked.length];
      boolean[] doNotAsk = new boolean[asked.length];
      String firstDenied = null;
      for (int i = 0; i < asked.length; i++) {
        denied[i] = results[i] != PackageManager.PERMISSION_GRANTED;
        doNotAsk[i] = denied[i] && !shouldShowRequestPermissionRationale(asked[i]);
        allDoNotAsk &= doNotAsk[i];
        if (denied[i] && firstDenied == null) {
          firstDenied = asked[i];
        }
      }
      if (callback != null) {
        for (int i = 0; i < asked.length; i++) {
          callback.onResult(asked[i], denied[i], doNotAsk[i], allDoNotAsk);
        }
        if (firstDenied != null) {
          boolean deniedAll = true;
          for (boolean refused : denied) {
            deniedAll &= refused;
          }
          callback.onDenied(firstDenied, deniedAll);
        }
      }
      remove();
    }

    private void remove() {
      getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
