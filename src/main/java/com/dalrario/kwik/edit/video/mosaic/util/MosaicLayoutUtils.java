package com.dalrario.kwik.edit.video.mosaic.util;

import com.dalrario.util.DimenUtils;

/** The mosaic panel's height: its buttons, and a time bar when it edits a video with mosaics. */
public final class MosaicLayoutUtils {
  private static final int BUTTONS_HEIGHT = DimenUtils.dpToPx(120);
  private static final int TIME_BAR_HEIGHT = DimenUtils.dpToPx(48);

  private MosaicLayoutUtils() {
  }

  /** editType 0 is a video edit, 1 a photo movie (whose mosaics span the whole movie). */
  public static int getPanelHeight(int mosaicCount, int editType) {
    return BUTTONS_HEIGHT + (editType == 0 && mosaicCount > 0 ? TIME_BAR_HEIGHT : 0);
  }
}
