package com.dalrario.util;

import android.app.Application;

import com.dalrario.kwik.app.AppContext;

/** The running application (the one AppContext holds). */
public final class ApplicationHolder {
  private ApplicationHolder() {
  }

  public static Application get() {
    return AppContext.get();
  }
}
