package com.dalrario.util;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Shows dialogs over an activity. */
public final class DialogUtil {
  private DialogUtil() {
  }

  public static void show(FragmentActivity activity, DialogFragment dialog) {
    dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
  }

  /**
   * For a dialog whose builder set its content in fields: brought back after a rotation or after
   * the process died, it has lost them and its listeners, so it closes rather than showing empty.
   */
  public static void closeIfRestored(DialogFragment dialog, Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      dialog.setShowsDialog(false);
      dialog.dismissAllowingStateLoss();
    }
  }
}
