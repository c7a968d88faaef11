package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Tag;

import java.util.List;

public class TagListResponse extends PaginatedResponse<Tag>{
    @SerializedName("taglist")
    public List<Tag> taglist;
    /**
     * Returns null when the "taglist" key is absent from the JSON.
     */
    @Override
    public List<Tag> getItems() {
        return taglist;
    }
}
