package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.FeedComment;

import java.util.List;

public class NotifyListResponse extends PaginatedResponse<FeedComment> {
    @SerializedName("notifys")
    public List<FeedComment> notifys;

    @SerializedName("latest_insert_time")
    public long latestInsertTime;

    @Override
    public List<FeedComment> getItems() {
        return notifys;
    }

    /**
     * Overrides the cursor rule: more pages exist whenever this page was non-empty, regardless of
     * pcursor.
     */
    @Override
    public boolean hasMore() {
        return notifys != null && !notifys.isEmpty();
    }
}
