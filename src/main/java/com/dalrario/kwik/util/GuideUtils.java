package com.dalrario.kwik.util;

import android.annotation.SuppressLint;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.homepage.guideanim.GuideAnimator;
import com.dalrario.kwik.homepage.guideapi.GuideApiHolder;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

/**
 * The shoot tab's guide: the server's active guide (go/config/activeGuide) plays once on the tab;
 * a guide whose flip has finished is kept as shown and is not played again.
 */
public final class GuideUtils {
  private static GuideInfo playing;

  private GuideUtils() {
  }

  /** Asks for the active guides and plays the first one not shown yet on the shoot tab. */
  @SuppressLint("CheckResult")
  public static void showShootGuide(KwaiImageView shootTab) {
    GuideApiHolder.getInstance().fetchGuideConfig()
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(config -> {
          if (config.activeItems == null) {
            return;
          }
          for (GuideInfo info : config.activeItems) {
            if (!info.guided && !AppPrefs.getShownGuideIds().contains(info.guideId)) {
              playing = info;
              new GuideAnimator().showWithImage(shootTab, info);
              return;
            }
          }
        }, Throwable::printStackTrace);
  }

  /** The flip has ended: its guide counts as shown. */
  public static void onGuideAnimationFinished() {
    if (playing != null) {
      playing.guided = true;
      AppPrefs.addShownGuideId(playing.guideId);
      playing = null;
    }
  }
}
