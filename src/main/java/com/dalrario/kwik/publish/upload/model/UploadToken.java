/*
 * Gson target holding one token string from the JSON response.
 */
package com.dalrario.kwik.publish.upload.model;

import com.google.gson.annotations.SerializedName;

public final class UploadToken {
  @SerializedName("token")
  public String token;
}
