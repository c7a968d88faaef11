package com.dalrario.kwik.app.activity.immersive;

import android.app.Activity;
import android.view.View;

import com.dalrario.util.StatusBarHelper;

/** A screen drawn under a transparent status bar, its top views moved below the bar. */
public final class ImmersiveUtils {
  private ImmersiveUtils() {
  }

  /** Lays the activity's content out under the status bar (immersive) or not. */
  public static void setImmersive(Activity activity, boolean immersive) {
    if (immersive) {
      StatusBarHelper.init(activity);
    } else {
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  /** Pads each view's top by the status bar's height, so it shows below the bar. */
  public static void setViewsImmersive(Activity activity, View[] views) {
    int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    int height = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    for (View view : views) {
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
          view.getPaddingBottom());
    }
  }
}
