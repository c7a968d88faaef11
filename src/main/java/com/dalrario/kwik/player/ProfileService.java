package com.dalrario.kwik.player;

import android.util.Log;

/**
 * The profile of one play session: the player reports its state changes here and the session is
 * written to the log when it ends.
 */
public class ProfileService {
  private static final String TAG = "PlayerProfile";

  private final StringBuilder events = new StringBuilder();

  public void onStateChanged(String photoId, int state) {
    events.append(photoId).append(':').append(state).append(' ');
  }

  /** The session ended; exitSource says how the page was left. */
  public void finish(int exitSource) {
    Log.i(TAG, "exit " + exitSource + " " + events);
    events.setLength(0);
  }
}
