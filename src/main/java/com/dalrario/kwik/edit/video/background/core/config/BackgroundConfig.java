/*
 * Holds one video's background settings as Gson-mapped fields and makes deep copies, cloning each
 * resource object so that changing a copy's ratio, color, transform or align leaves the original
 * untouched.
 */
package com.dalrario.kwik.edit.video.background.core.config;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.edit.video.background.resource.BackgroundResources;
import com.dalrario.kwik.edit.video.background.resource.model.AlignResource;
import com.dalrario.kwik.edit.video.background.resource.model.TransformResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;

public class BackgroundConfig implements Cloneable {
  @SerializedName("ratio")
  public VideoBackgroundRatioResource ratio;

  @SerializedName("color")
  public VideoBackgroundColorResource color = BackgroundResources.DEFAULT_COLOR;

  @SerializedName("transform")
  public TransformResource transform = new TransformResource();

  @SerializedName("align")
  public AlignResource align;

  @SerializedName("firstFramePath")
  public String firstFramePath;

  @Override
  public Object clone() {
    return copy();
  }

  public BackgroundConfig copy() {
    try {
      // Object.clone makes a shallow copy first, so firstFramePath keeps the same immutable String
      // while the four resource references are swapped for their own copies below.
      BackgroundConfig target = (BackgroundConfig) super.clone();
      target.ratio = ratio != null ? ratio.copy() : null;
      target.color = color != null ? color.copy() : null;
      target.transform = transform != null ? transform.copy() : null;
      target.align = align != null ? align.copy() : null;
      return target;
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
