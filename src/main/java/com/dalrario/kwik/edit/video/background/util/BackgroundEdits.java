/*
 * Decides whether a background config differs from its defaults: hasEdits is true for any set
 * ratio or align, a non-default color, or a moved or scaled transform.
 */
package com.dalrario.kwik.edit.video.background.util;

import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundResources;
import com.dalrario.kwik.edit.video.background.resource.model.TransformResource;

import java.util.Objects;

public final class BackgroundEdits {

  /**
   * 检查是否有后期编辑
   */
  public static boolean hasEdits(BackgroundConfig background) {
    if (background == null) {
      return false;
    }
    // Color goes through equals, so any type-2 resource matches DEFAULT_COLOR whatever its color
    // int or path.
    return background.ratio != null
        || !Objects.equals(background.color, BackgroundResources.DEFAULT_COLOR)
        || background.align != null
        || isTransformed(background.transform);
  }

  private static boolean isTransformed(TransformResource transform) {
    return transform.positionX != 50.0
        || transform.positionY != 50.0
        || transform.scaleX != 100.0
        || transform.scaleY != 100.0;
  }
}
