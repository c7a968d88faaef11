/*
 * Defines the preset background choices: ratios, vertical and horizontal align options tied to
 * string and icon resources, and colors. A static block appends one type-3 color per preset hex
 * string, so COLORS ends with 46 entries: the two color constants first, then 44 parsed presets.
 */
package com.dalrario.kwik.edit.video.background.resource;

import android.graphics.Color;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.resource.model.AlignResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BackgroundResources {
  public static final VideoBackgroundRatioResource DEFAULT_RATIO =
      new VideoBackgroundRatioResource(52, 52);
  public static final VideoBackgroundColorResource DEFAULT_COLOR =
      new VideoBackgroundColorResource(2);
  public static final VideoBackgroundColorResource BLACK_COLOR =
      new VideoBackgroundColorResource(1);
  /**
   * Arrays.asList returns a fixed-size list, so add or remove on RATIOS and on both align lists
   * throws UnsupportedOperationException.
   */
  public static final List<VideoBackgroundRatioResource> RATIOS = Arrays.asList(
      new VideoBackgroundRatioResource(52, 52),
      new VideoBackgroundRatioResource(44, 55),
      new VideoBackgroundRatioResource(64, 36),
      new VideoBackgroundRatioResource(36, 64),
      new VideoBackgroundRatioResource(39, 52)
  );
  public static final List<AlignResource> VERTICAL_ALIGNS = Arrays.asList(
      new AlignResource(2, R.string.fit, R.drawable.ic_produce_anlignment_vertically_centered),
      new AlignResource(1, R.string.full, R.drawable.ic_produce_anlignment_all),
      new AlignResource(5, R.string.top, R.drawable.ic_produce_anlignment_vertically_up),
      new AlignResource(6, R.string.bottom, R.drawable.ic_produce_anlignment_vertically_down)
  );
  public static final List<AlignResource> HORIZONTAL_ALIGNS = Arrays.asList(
      new AlignResource(2, R.string.fit, R.drawable.ic_produce_anlignment_centered),
      new AlignResource(1, R.string.full, R.drawable.ic_produce_anlignment_all),
      new AlignResource(3, R.string.left, R.drawable.ic_produce_anlignment_left),
      new AlignResource(4, R.string.right, R.drawable.ic_produce_anlignment_right)
  );
  /**
   * Wrapped in an ArrayList because the static block below must append to it; it holds the same
   * DEFAULT_COLOR and BLACK_COLOR instances, not copies.
   */
  public static final List<VideoBackgroundColorResource> COLORS =
      new ArrayList<>(Arrays.asList(DEFAULT_COLOR, BLACK_COLOR));

  private static final List<String> PRESET_HEX_COLORS = Arrays.asList(
      "#ffffff", "#bbbbbb", "#4e4e4e", "#121212", "#000000",

      "#ffd7cd", "#f9ab9d", "#ec5c60", "#bd1b34",

      "#fff4c6", "#ffe668", "#f9ad4d", "#ff6f21", "#fe0606",

      "#feeff1", "#fcdee3", "#fe97b4", "#ff3d9a", "#fd026f", "#e9d1e6", "#dd99d9", "#c64eaf", "#b10890", "#70018b",

      "#8bd2fe", "#7baaec", "#245bad", "#1d1b8c", "#260082", "#94e8f9", "#5be6fe", "#02b3d6", "#008bbb", "#053e7f",

      "#daf0e9", "#abd2c4", "#02b59d", "#0a8d7e", "#046a4e", "#cbeaa4", "#9cd586", "#9fb530", "#668816", "#22642f"
  );

  static {
    // PRESET_HEX_COLORS is declared above this block, so it is already set when the loop runs;
    // Color.parseColor turns each six-digit string into an opaque ARGB int.
    for (String s : PRESET_HEX_COLORS) {
      COLORS.add(new VideoBackgroundColorResource(3, Color.parseColor(s)));
    }
  }

  public static void clearColorPath() {
    // BLACK_COLOR is the same object stored in COLORS and in any config that references it, so
    // this clears the path seen through all of them.
    BLACK_COLOR.path = null;
  }
}
