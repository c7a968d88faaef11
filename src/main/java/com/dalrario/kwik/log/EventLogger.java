package com.dalrario.kwik.log;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;

/**
 * The app's client log: each event is written to the system log under the tag "EventLogger".
 */
public class EventLogger {
  private static final String TAG = "EventLogger";
  private static final EventLogger INSTANCE = new EventLogger();

  public static EventLogger getInstance() {
    return INSTANCE;
  }

  public void log(MessageNano event) {
    Log.i(TAG, event.getClass().getSimpleName() + " " + event);
  }
}
