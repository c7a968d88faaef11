package com.dalrario.kwik.module.impl.detail;

/**
 * The state of a detail page's photo: 0 none, 1 loading, 2 ready, 3 failed, 4 cancelled, 6 liked,
 * 7 disliked; -1 applies to no photo.
 */
public class DetailState {
  public String photoId;
  public int state;

  public DetailState(String photoId, int state) {
    this.photoId = photoId;
    this.state = state;
  }
}
