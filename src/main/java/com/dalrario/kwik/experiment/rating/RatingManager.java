package com.dalrario.kwik.experiment.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.d.prefs.RatingPreferenceHelper;
import com.dalrario.kwik.R;

/**
 * Asks once for a rating of the app, when the user has played enough videos in the detail screens
 * and watched them long enough. The counts are kept in RatingPreferenceHelper.
 */
public final class RatingManager {
  private static final int MIN_PLAYS = 10;
  private static final long MIN_PLAY_MILLIS = 10 * 60 * 1000L;

  private RatingManager() {
  }

  public static void onPageResume() {
    RatingPreferenceHelper.setPlayVideoNumber(RatingPreferenceHelper.getPlayVideoNumber() + 1);
  }

  public static void recordStayDuration(long millis) {
    RatingPreferenceHelper.setPlayVideoTime(RatingPreferenceHelper.getPlayVideoTime() + millis);
  }

  public static void tryShowRating(Activity activity) {
    if (!RatingPreferenceHelper.isShowRating() || RatingPreferenceHelper.getPlayVideoNumber() < MIN_PLAYS
        || RatingPreferenceHelper.getPlayVideoTime() < MIN_PLAY_MILLIS) {
      return;
    }
    RatingPreferenceHelper.setShowRating(false);
    new AlertDialog.Builder(activity)
        .setMessage(R.string.rating_message)
        .setPositiveButton(R.string.rating_ok, (dialog, which) -> openStore(activity))
        .setNegativeButton(R.string.rating_later, null)
        .show();
  }

  private static void openStore(Activity activity) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + activity.getPackageName())));
    } catch (ActivityNotFoundException e) {
      // No store on the device.
    }
  }
}
