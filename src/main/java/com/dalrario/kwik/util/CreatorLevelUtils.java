package com.dalrario.kwik.util;

import android.graphics.drawable.GradientDrawable;

import com.dalrario.kwik.R;
import com.dalrario.util.DimenUtils;
import com.dalrario.kwik.image.KwaiImageView;

/** The marks of a creator's level (0: not a creator; 1 to 3 the levels). */
public final class CreatorLevelUtils {
  private static final int[][] COLORS = {
      {R.color.color_ffb700, R.color.color_ff8000},
      {R.color.color_ff8000, R.color.color_ff00a4},
      {R.color.color_ff00a4, R.color.color_177fe2}};

  private CreatorLevelUtils() {
  }

  private static int index(int level) {
    return Math.max(1, Math.min(level, COLORS.length)) - 1;
  }

  /** The level's badge; 0 for no creator. */
  public static int getBadgeRes(int level) {
    return level > 0 ? R.drawable.ic_creator_badge : 0;
  }

  /** The level's two background colors, start to end. */
  public static int[] getBackgroundColors(int level) {
    int[] colors = COLORS[index(level)];
    return new int[] {ResourceUtils.getColor(colors[0]), ResourceUtils.getColor(colors[1])};
  }

  /** A creator's avatar gets a ring in the level's first color; anyone else's none. */
  public static void bindAvatarFrame(KwaiImageView avatarView, int level) {
    GradientDrawable ring = null;
    if (level > 0) {
      ring = new GradientDrawable();
      ring.setShape(GradientDrawable.OVAL);
      ring.setStroke(DimenUtils.dpToPx(2), ResourceUtils.getColor(COLORS[index(level)][0]));
    }
    avatarView.getHierarchy().setOverlayImage(ring);
  }
}
