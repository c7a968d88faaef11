package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.UserWorks;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

/**
 * Single page only: there is no pcursor, and hasMore always returns false.
 */
public class UserPageResponse implements PagedResponse<UserWorks> {
    @SerializedName("prsid")
    public String prsid;

    /**
     * Both flags default to true when their keys are absent.
     */
    @SerializedName("avatarClickable")
    public boolean avatarClickable = true;

    @SerializedName("refreshVisible")
    public boolean refreshVisible = true;

    @SerializedName("users")
    public List<UserWorks> users;

    @Override
    public List<UserWorks> getItems() {
        return users;
    }

    @Override
    public boolean hasMore() {
        // 不能加载更多
        return false;
    }
}
