package com.dalrario.kwik.detail;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/** The feed of one photo, by its id: what a link to a photo shows. */
public class PhotoPageList extends BasePageList<FeedListResponse, Feed> {
  private final String photoId;

  public PhotoPageList(String photoId) {
    this.photoId = photoId;
  }

  @Override
  protected Observable<FeedListResponse> createRequest() {
    return ApiClient.getService().fetchPhoto(photoId).map(new ResponseMapper<>());
  }
}
