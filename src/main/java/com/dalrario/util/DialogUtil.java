package com.dalrario.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Shows dialogs over an activity. */
public final class DialogUtil {
  private DialogUtil() {
  }

  public static void show(FragmentActivity activity, DialogFragment dialog) {
    dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getName());
  }
}
