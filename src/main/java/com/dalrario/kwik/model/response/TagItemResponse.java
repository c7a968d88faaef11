/*
 * Single-page PagedResponse over TagItem entries from JSON key tags; hasMore is always false, and
 * a missing key leaves getItems returning null.
 */
package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.response.paging.PagedResponse;

import java.util.List;

public class TagItemResponse implements PagedResponse<TagItem> {
    @SerializedName("tags")
    public List<TagItem> tagItems;

    @Override
    public List<TagItem> getItems() {
        return tagItems;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
