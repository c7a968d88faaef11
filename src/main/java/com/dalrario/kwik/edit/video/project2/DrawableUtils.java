package com.dalrario.kwik.edit.video.project2;

import android.widget.TextView;

import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DimenUtils;

/** The editor's tool buttons: an icon above the label, with a shadow so both read over video. */
public final class DrawableUtils {
  private DrawableUtils() {
  }

  public static void setShadowDrawable(TextView view, int drawableRes) {
    view.setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(drawableRes), null, null);
    view.setShadowLayer(DimenUtils.dpToPx(1), 0, DimenUtils.dpToPx(1), 0x3d000000);
  }
}
