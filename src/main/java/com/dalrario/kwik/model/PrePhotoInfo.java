package com.dalrario.kwik.model;

import java.io.Serializable;

/**
 * The photo a page was opened from (its id, its author and its feed key), handed on to the pages
 * opened from it.
 */
public class PrePhotoInfo implements Serializable {
  public final String photoId;
  public final String userId;
  public final String feedKey;
  /** The search keyword and filter the photo was found with, if it was found by a search. */
  public String keyword;
  public String filterBy;

  public PrePhotoInfo(String photoId, String userId, String feedKey) {
    this.photoId = photoId;
    this.userId = userId;
    this.feedKey = feedKey;
  }

  public String getKeyword() {
    return keyword;
  }
}
