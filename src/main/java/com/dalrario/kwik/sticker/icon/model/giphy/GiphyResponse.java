/*
 * Gson model of a Giphy search page, exposing its data list and pagination through PagedResponse.
 */
package com.dalrario.kwik.sticker.icon.model.giphy;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class GiphyResponse implements PagedResponse<GiphyItem> {

    @SerializedName("data")
    private List<GiphyItem> data;

    @SerializedName("pagination")
    public Pagination pagination;

    @Override
    public List<GiphyItem> getItems() {
        return data;
    }

    /**
     * More pages exist while offset plus count is below total_count, e.g. offset 25, count 25,
     * total 60 gives 50 < 60, true; missing pagination means none.
     */
    @Override
    public boolean hasMore() {
        return pagination != null && pagination.offset + pagination.count < pagination.totalCount;
    }
}
