/*
 * Holds the filter list parsed from the JSON "filters" key as a single page that never reports
 * more pages. It can be passed through an Android Parcel and cloned. Parceling writes the list
 * with writeTypedList and rebuilds it with Filter.CREATOR. clone delegates to copy, which gives
 * the copy its own ArrayList while the Filter elements stay shared.
 */
package com.dalrario.kwik.filter.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterResponse implements Parcelable, PagedResponse<Filter>, Cloneable {

  @SerializedName("filters")
  public List<Filter> filters;

  @Override
  public Object clone() {
    return copy();
  }

  protected FilterResponse(Parcel in) {
    this.filters = in.createTypedArrayList(Filter.CREATOR);
  }

  public FilterResponse() {
    // An immutable empty list means getItems is non-null before any data is set, but adding to
    // this list throws.
    filters = Collections.emptyList();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(this.filters);
  }

  public static final Parcelable.Creator<FilterResponse> CREATOR = new Parcelable.Creator<FilterResponse>() {
    @Override
    public FilterResponse createFromParcel(Parcel source) {
      return new FilterResponse(source);
    }

    @Override
    public FilterResponse[] newArray(int size) {
      return new FilterResponse[size];
    }
  };

  @Override
  public List<Filter> getItems() {
    return filters;
  }

  public FilterResponse copy() {
    try {
      FilterResponse result = (FilterResponse) super.clone();
      if (this.filters != null) {
        // A fresh list keeps adds and removals on the copy from changing the original's list; a
        // null list stays null.
        result.filters = new ArrayList<>(this.filters);
      }
      return result;
    } catch (CloneNotSupportedException e) {
      ErrorReporter.report(e);
      // After the error is reported, both copy and clone return null to their caller.
      return null;
    }
  }

  @Override
  public boolean hasMore() {
    // Always false, whatever the list holds.
    return false;
  }

}
