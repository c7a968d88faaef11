/*
 * Single-page PagedResponse over recommended TagSummary entries from JSON key tags. It is marked
 * @Keep so code shrinking keeps the class and its field names for Gson, and hasMore is always
 * false.
 */
package com.dalrario.kwik.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

@Keep
public class TagRecommendResponse implements PagedResponse<TagSummary> {
    @SerializedName("tags")
    public List<TagSummary> mTags;

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<TagSummary> getItems() {
        return mTags;
    }

}
