package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class ChannelListResponse implements PagedResponse<Object> {

    @SerializedName("channels")
    public List<Object> channels;

    @Override
    public List<Object> getItems() {
        return channels;
    }

    /**
     * Always one page, since there is no cursor field to request more.
     */
    @Override
    public boolean hasMore() {
        return false;
    }
}
