package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.TagGroup;

import java.util.List;

public class TagsResponse extends PaginatedResponse<TagGroup> {
    @SerializedName("tags")
    public List<TagGroup> tags;

    /**
     * Returns null when the "tags" key is absent from the response.
     */
    @Override
    public List<TagGroup> getItems() {
        return tags;
    }
}
