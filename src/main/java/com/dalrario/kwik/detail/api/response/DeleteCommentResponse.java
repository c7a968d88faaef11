package com.dalrario.kwik.detail.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The ids of the comments deleted: the comment and its replies. */
public class DeleteCommentResponse {
  @SerializedName("commentIds")
  public List<String> commentIds = new ArrayList<>();
}
