package com.dalrario.util.json;

import android.app.Activity;
import android.view.View;

/** Full-screen (immersive) mode for screens that show media edge to edge. */
public final class ImmersiveHelper {
  private ImmersiveHelper() {
  }

  /** Hides the status and navigation bars; they come back for a while on a swipe. */
  public static void applyImmersive(Activity activity) {
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }
}
