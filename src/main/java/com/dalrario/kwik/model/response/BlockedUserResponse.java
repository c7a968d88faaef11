package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.BlockInfo;

import java.util.List;

public class BlockedUserResponse extends PaginatedResponse<BlockInfo> {
    /**
     * Private with no setter. Gson fills it reflectively from the "blockedRecord" key.
     */
    @SerializedName("blockedRecord")
    private List<BlockInfo> blockedRecords;

    @Override
    public List<BlockInfo> getItems() {
        return blockedRecords;
    }
}
