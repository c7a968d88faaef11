package com.dalrario.kwik.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.dalrario.kwik.image.KwaiImageView;

/** Marks an avatar with its user's level: a ring whose colour deepens with the grade. */
public final class LevelUtils {
  private static final int[] LEVEL_COLORS = {Color.rgb(0x8B, 0xC3, 0x4A), Color.rgb(0x21, 0x96, 0xF3),
      Color.rgb(0x9C, 0x27, 0xB0), Color.rgb(0xFF, 0x98, 0x00)};

  private LevelUtils() {
  }

  /** Grade 0 or less shows no ring. */
  public static void bindLevel(KwaiImageView avatarView, int grade) {
    if (grade <= 0) {
      avatarView.getHierarchy().setOverlayImage(null);
      return;
    }
    GradientDrawable ring = new GradientDrawable();
    ring.setShape(GradientDrawable.OVAL);
    ring.setStroke(4, LEVEL_COLORS[Math.min(grade, LEVEL_COLORS.length) - 1]);
    avatarView.getHierarchy().setOverlayImage(ring);
  }
}
