/*
 * Holds the background's position and scale as four doubles defaulting to 50, 50, 100 and 100;
 * copy() is a plain field clone, which is a full copy because every field is primitive.
 */
package com.dalrario.kwik.edit.video.background.resource.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;

public class TransformResource implements Cloneable {

  @SerializedName("positionX")
  public double positionX = 50;

  @SerializedName("positionY")
  public double positionY = 50;

  @SerializedName("scaleX")
  public double scaleX = 100;

  @SerializedName("scaleY")
  public double scaleY = 100;


  @Override
  public Object clone() {
    return copy();
  }

  public TransformResource copy() {
    try {
      return (TransformResource) super.clone();
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      return null;
    }
  }
}
