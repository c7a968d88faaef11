package com.dalrario.kwik.util.log;

import android.text.TextUtils;

import com.dalrario.kwik.model.Action;
import com.kwai.kanas.Kanas;

/** Logs a server action the user took: its echo, which the server asks to have sent back. */
public final class ActionLogger {
  private ActionLogger() {
  }

  public static void logAction(Action action) {
    if (action != null && !TextUtils.isEmpty(action.echo)) {
      Kanas.get().logAction(action.echo);
    }
  }
}
