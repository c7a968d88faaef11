/*
 * On app start, outside debug builds, fetches the move guide configuration when the stored refresh
 * time is more than two days old. A successful response is logged and the current time is saved as
 * the new refresh time. Errors go to ErrorReporter and leave the stored time unchanged, so a later
 * launch tries again.
 */
package com.dalrario.kwik.moveguide;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.move.model.MoveGuideResponse;
import com.dalrario.kwik.moveguide.data.MoveGuideRepository;
import com.d.prefs.MoveImageGuidePreferenceHelper;

import java.util.concurrent.TimeUnit;

public class MoveGuideInitModule extends InitModule {

  /**
   * Two days in milliseconds: 2 × 86,400,000 = 172,800,000.
   */
  private static final long guideInterval = TimeUnit.DAYS.toMillis(2);

  @SuppressLint("CheckResult") @Override
  public void onApplicationCreate(Application application) {
    super.onApplicationCreate(application);

    if (AppConfig.isDebug) {
      return;
    }

    // For example, a refresh stored 49 hours ago exceeds 48 hours and triggers a fetch, while one
    // stored 47 hours ago does not.
    if (System.currentTimeMillis() - MoveImageGuidePreferenceHelper.getRefreshMoveImageGuideTime()
        > guideInterval) {
      MoveGuideRepository.fetchGuide().subscribe(MoveGuideInitModule::logGuideResponse, ErrorReporter::report);
    }

  }

  private static void logGuideResponse(MoveGuideResponse response) {
    Log.d("MImageGuideInitModule",
        "response -> " + response.toString());
    MoveImageGuidePreferenceHelper.setRefreshMoveImageGuideTime(System.currentTimeMillis());
  }

}
