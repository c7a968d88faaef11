package com.dalrario.kwik.edit.video.util;

import android.util.Pair;

import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/** The size the preview of a project takes on screen. */
public final class ProjectSizeUtils {
  private ProjectSizeUtils() {
  }

  /**
   * The project's computed size fitted into the screen, keeping its ratio: a 1080x1920 project on
   * a 540x1200 screen is 540x960.
   */
  public static Pair<Integer, Integer> getProjectSize(EditorSdk2.VideoEditorProject project) {
    int width = EditorSdk2Utils.getComputedWidth(project);
    int height = EditorSdk2Utils.getComputedHeight(project);
    int screenWidth = ScreenUtils.getScreenWidth();
    int screenHeight = ScreenUtils.getScreenHeight();
    if (width <= 0 || height <= 0) {
      return new Pair<>(screenWidth, screenHeight);
    }
    float scale = Math.min(screenWidth / (float) width, screenHeight / (float) height);
    return new Pair<>(Math.round(width * scale), Math.round(height * scale));
  }
}
