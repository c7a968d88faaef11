package com.dalrario.kwik.module.impl.login;

import android.content.Context;

import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the login screen.
 */
public interface LoginModuleBridge extends ModuleBridge {
  /** Logs the user in with Facebook; onLoggedIn runs once the user is logged in. */
  void loginWithFacebook(Runnable onLoggedIn);

  /**
   * Opens the login screen; type says what asked for it, message is shown on it (may be null) and
   * the callback hears when it closes after a login (may be null).
   */
  void login(Context context, int type, String message, ActivityCallback callback);

  /** Logs the user out. */
  void logout();
}
