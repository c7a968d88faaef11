package com.dalrario.kwik.profile.log;

import android.util.Log;

import com.dalrario.kwik.entity.FeedComment;

/** Click and show logs of the profile and notice pages, written to the log. */
public final class ProfileLogger {
  private static final String TAG = "Profile";

  private ProfileLogger() {
  }

  /** An event of the notice page's push guide (1: open settings, 7: enabled, 8: still off). */
  public static void logEvent(int event) {
    Log.i(TAG, "notice event " + event);
  }

  public static void logNoticeClick(FeedComment notice) {
    Log.i(TAG, "notice avatar comment=" + notice.getCommentId() + " index=" + notice.getIndex());
  }

  public static void logAvatarClick(String userId) {
    Log.i(TAG, "avatar user=" + userId);
  }

  public static void logCreatorShow() {
    Log.i(TAG, "creator show");
  }

  public static void logCreatorClick() {
    Log.i(TAG, "creator click");
  }

  public static void logFans(String userId) {
    Log.i(TAG, "fans user=" + userId);
  }

  public static void logFollowing(String userId) {
    Log.i(TAG, "following user=" + userId);
  }

  public static void logPostClick() {
    Log.i(TAG, "post click");
  }
}
