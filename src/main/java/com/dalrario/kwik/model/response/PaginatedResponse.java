package com.dalrario.kwik.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PagedResponse;

public abstract class PaginatedResponse<T> implements PagedResponse<T> {
  @SerializedName("pcursor")
  public String pcursor;

  /**
   * More pages exist only when the cursor is non-empty and is not the "no_more" sentinel.
   */
  @Override
  public boolean hasMore() {
    return !TextUtils.isEmpty(this.pcursor) && !"no_more".equals(this.pcursor);
  }

  public String getPcursor() {
    return this.pcursor;
  }
}
