package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.BannerAction;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class AdListResponse implements PagedResponse<BannerAction> {
    @SerializedName("ads")
    public List<BannerAction> ads;

    @Override
    public List<BannerAction> getItems() {
        return ads;
    }

    /**
     * Always one page, because ads arrive whole and there is no cursor.
     */
    @Override
    public boolean hasMore() {
        return false;
    }
}
