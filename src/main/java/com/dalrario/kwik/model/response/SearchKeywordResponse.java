/*
 * Single-page PagedResponse over the SearchKeyword list in JSON key list; hasMore is always false,
 * and getItems returns null if the key is missing.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.SearchKeyword;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class SearchKeywordResponse implements PagedResponse<SearchKeyword> {
    @SerializedName("list")
    public List<SearchKeyword> keywords;

    public SearchKeywordResponse() {
    }

    @Override
    public List<SearchKeyword> getItems() {
        return keywords;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
