package com.dalrario.kwik.detail.api.response;

import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.kwik.model.response.paging.PagedResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A page of a photo's top-level comments, with the first replies of each by its comment id; the
 * cursor of the next page is "no_more" after the last.
 */
public class CommentResponse implements PagedResponse<Comment> {
  @SerializedName("pcursor")
  public String nextCursor;
  @SerializedName("rootComments")
  public List<Comment> comments;
  @SerializedName("subCommentsMap")
  public Map<String, SubComment> subCommentMap;

  @Override
  public List<Comment> getItems() {
    return comments;
  }

  @Override
  public boolean hasMore() {
    return nextCursor != null && !nextCursor.isEmpty() && !"no_more".equals(nextCursor);
  }
}
