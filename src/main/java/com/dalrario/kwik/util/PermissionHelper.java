package com.dalrario.kwik.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

/**
 * Asks for runtime permissions and tells how the user answered, through a fragment of its own
 * added to the activity for the question.
 */
public final class PermissionHelper {
  private PermissionHelper() {
  }

  /** How the user answered for one permission. */
  public interface PermissionCallback {
    void onGranted(String permission, boolean always);

    /**
     * canceled: the question was dismissed unanswered; showSettings: the user said never to ask
     * again, so only the system settings can grant it.
     */
    void onDenied(String permission, boolean always, boolean canceled, boolean showSettings);
  }

  /** Asks for the permissions; the callback hears each one's answer (those held at once). */
  public static void request(FragmentActivity activity, String[] permissions, PermissionCallback callback) {
    ask(activity, permissions, (asked, results) -> {
      for (int i = 0; i < asked.length; i++) {
        if (results.length > i && results[i] == PackageManager.PERMISSION_GRANTED) {
          callback.onGranted(asked[i], true);
        } else {
          boolean rationale = activity.shouldShowRequestPermissionRationale(asked[i]);
          callback.onDenied(asked[i], true, results.length == 0, !rationale && results.length > 0);
        }
      }
    });
  }

  /** Asks for the permissions; the consumer gets whether all are granted. */
  static void requestAll(FragmentActivity activity, String[] permissions, Consumer<Boolean> granted) {
    ask(activity, permissions, (asked, results) -> {
      boolean all = results.length == asked.length;
      for (int result : results) {
        all &= result == PackageManager.PERMISSION_GRANTED;
      }
      granted.accept(all);
    });
  }

  /**
   * The dialog sent after a permission that can only be granted in the system settings: allow
   * opens the app's settings page, deny closes it.
   */
  public static void showSettingsDialog(FragmentActivity activity, int titleRes, int messageRes,
      Runnable allow, Runnable deny) {
    new AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
              Uri.fromParts("package", activity.getPackageName(), null)));
          allow.run();
        })
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> deny.run())
        .show();
  }

  private interface Answer {
    void onAnswer(String[] permissions, int[] results) throws Exception;
  }

  private static void ask(FragmentActivity activity, String[] permissions, Answer answer) {
    boolean held = true;
    for (String permission : permissions) {
      held &= PermissionUtil.hasPermission(activity, permission);
    }
    if (held) {
      int[] results = new int[permissions.length];
      deliver(answer, permissions, results);
      return;
    }
    RequestFragment fragment = new RequestFragment();
    fragment.permissions = permissions;
    fragment.answer = answer;
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNowAllowingStateLoss();
  }

  private static void deliver(Answer answer, String[] permissions, int[] results) {
    try {
      answer.onAnswer(permissions, results);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** The fragment that asks: it asks once added and goes away with the answer. */
  public static final class RequestFragment extends Fragment {
    String[] permissions;
    Answer answer;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (permissions == null) {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
      getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      deliver(answer, asked, results);
    }
  }
}
