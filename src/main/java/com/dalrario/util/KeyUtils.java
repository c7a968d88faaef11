package com.dalrario.util;

import android.view.KeyEvent;

/** Keys that a dialog hands on to the activity under it. */
public final class KeyUtils {
  private KeyUtils() {
  }

  /** The volume keys, so that what plays under a dialog still answers them. */
  public static boolean isSupportedKey(int keyCode) {
    return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
  }
}
