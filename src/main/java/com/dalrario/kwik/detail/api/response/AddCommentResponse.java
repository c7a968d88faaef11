package com.dalrario.kwik.detail.api.response;

import com.dalrario.kwik.Voice;
import com.google.gson.annotations.SerializedName;

/** The comment the server added: its id, content and type (1: voice, with the voice). */
public class AddCommentResponse {
  @SerializedName("comment_id")
  public String commentId;
  @SerializedName("content")
  public String content;
  @SerializedName("type")
  public int type;
  @SerializedName("voice")
  public Voice voice;
}
