package com.dalrario.kwik.experiment.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dalrario.kwik.R;
import com.storage.prefs.common.util.PreferenceUtil;

/**
 * Asks once for a rating of the app, when the user has opened enough details and stayed in them
 * long enough. The counts are kept between launches.
 */
public final class RatingManager {
  private static final int MIN_PAGE_RESUMES = 10;
  private static final long MIN_STAY_MILLIS = 10 * 60 * 1000L;

  private RatingManager() {
  }

  private static SharedPreferences prefs() {
    return PreferenceUtil.getSharedPreferences("RatingManager");
  }

  public static void onPageResume() {
    prefs().edit().putInt("page_resumes", prefs().getInt("page_resumes", 0) + 1).apply();
  }

  public static void recordStayDuration(long millis) {
    prefs().edit().putLong("stay_millis", prefs().getLong("stay_millis", 0) + millis).apply();
  }

  public static void tryShowRating(Activity activity) {
    SharedPreferences prefs = prefs();
    if (prefs.getBoolean("asked", false) || prefs.getInt("page_resumes", 0) < MIN_PAGE_RESUMES
        || prefs.getLong("stay_millis", 0) < MIN_STAY_MILLIS) {
      return;
    }
    prefs.edit().putBoolean("asked", true).apply();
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
