package com.dalrario.kwik.moveguide;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalrario.kwik.R;

/**
 * The guide to the move effect: how a photo is made to move. It shows over the screen it is
 * opened on (source, e.g. "media_pick") until the user closes it.
 */
public class MoveGuide {
  private final String source;

  public MoveGuide(String source) {
    this.source = source;
  }

  public void show(Activity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    new AlertDialog.Builder(activity)
        .setTitle(R.string.move_guide_title)
        .setMessage(R.string.move_guide_message)
        .setPositiveButton(R.string.move_guide_ok, null)
        .show();
  }
}
