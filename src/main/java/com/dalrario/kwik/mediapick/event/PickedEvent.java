package com.dalrario.kwik.mediapick.event;

import android.app.Activity;

/** The picks of the pick page in activity are complete and go back now. */
public class PickedEvent {
  public final Activity activity;

  public PickedEvent(Activity activity) {
    this.activity = activity;
  }
}
