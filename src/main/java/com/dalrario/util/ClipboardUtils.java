package com.dalrario.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dalrario.kwik.app.AppContext;

/** The system clipboard. */
public final class ClipboardUtils {
  private ClipboardUtils() {
  }

  public static void copy(String text) {
    ClipboardManager clipboard =
        (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
  }
}
