/*
 * Single-page PagedResponse over suggestion strings from JSON key sugList; hasMore is always
 * false, and getItems returns null when the key is absent.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class SuggestionResponse implements PagedResponse<String> {
    @SerializedName("sugList")
    public List<String> suggestions;

    public SuggestionResponse() {
    }

    @Override
    public List<String> getItems() {
        return suggestions;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
