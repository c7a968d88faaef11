package com.dalrario.kwik.module.impl.edit.params;

import com.google.gson.annotations.SerializedName;

/** The editor's source when it opens on photos, made into a photo movie. */
public class ImageParams {
  @SerializedName("imagePaths")
  public String[] imagePaths;

  public ImageParams(String[] imagePaths) {
    this.imagePaths = imagePaths;
  }
}
