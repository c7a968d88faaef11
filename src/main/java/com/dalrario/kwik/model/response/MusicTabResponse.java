package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.model.MusicTab;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class MusicTabResponse implements PagedResponse<MusicTab> {
    @SerializedName("tabs")
    public List<MusicTab> tabs;
    @SerializedName("channels")
    public List<Channel> channels;

    /**
     * Only tabs are paged items. channels is parsed alongside but not returned here, and there are
     * never more pages.
     */
    @Override
    public List<MusicTab> getItems() {
        return tabs;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
