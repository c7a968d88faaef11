package com.dalrario.kwik.message.profile;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

/**
 * Gson model for the profile-list reply. Users arrive under the userViews key and are exposed as
 * the page items, and hasMore always returns false, so paging stops after one response.
 */
public class UserProfileResponse implements PagedResponse<User> {
  @SerializedName("userViews")
  public List<User> userViews;
  @Override
  public List<User> getItems() {
    return userViews;
  }

  @Override
  public boolean hasMore() {
    return false;
  }
}
