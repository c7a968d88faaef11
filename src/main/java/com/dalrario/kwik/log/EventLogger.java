package com.dalrario.kwik.log;

import android.util.Log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.log.client.content.proto.nano.LogContent;

/**
 * The app's client log: each event is written to the system log under the tag "EventLogger".
 */
public class EventLogger {
  private static final String TAG = "EventLogger";
  private static final EventLogger INSTANCE = new EventLogger();

  public static EventLogger getInstance() {
    return INSTANCE;
  }

  private LogContent.TagPackage currentTagPackage;

  /** The tag the user is on, which tag logs copy; null while none is set. */
  public LogContent.TagPackage getCurrentTagPackage() {
    return currentTagPackage;
  }

  public void setCurrentTagPackage(LogContent.TagPackage tagPackage) {
    currentTagPackage = tagPackage;
  }

  public void log(MessageNano event) {
    Log.i(TAG, event.getClass().getSimpleName() + " " + event);
  }
}
