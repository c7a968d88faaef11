package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.NewCounts;

/**
 * ownerCount is null and totalNoticeCount is 0 when their keys are absent.
 */
public class OwnerCountResponse {

    @SerializedName("total_notice_count")
    public int totalNoticeCount;

    @SerializedName("owner_count")
    public NewCounts ownerCount;
}
