package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.OfficialNotice;

import java.util.List;

public class OfficialMessageResponse extends PaginatedResponse<OfficialNotice> {
    @SerializedName("official_message_list")
    public List<OfficialNotice> officialMessageList;

    /**
     * Null when "official_message_list" is absent. Paging follows the inherited cursor.
     */
    @Override
    public List<OfficialNotice> getItems() {
        return officialMessageList;
    }
}
