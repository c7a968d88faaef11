package com.dalrario.kwik.detail.log;

import android.util.Log;

/** Logs taps on the comments of a photo. */
public final class CommentLogger {
  private CommentLogger() {
  }

  public static void logVoiceClick(String commentId, String photoId) {
    Log.i("CommentLog", "voice click " + commentId + " of " + photoId);
  }
}
