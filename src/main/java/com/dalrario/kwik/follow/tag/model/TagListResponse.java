/*
 * Page of TagItems whose public items list, filled by TagListLoader, is returned by getItems.
 */
package com.dalrario.kwik.follow.tag.model;

import com.dalrario.kwik.model.response.PaginatedResponse;

import java.util.List;

public class TagListResponse extends PaginatedResponse<TagItem> {
    public List<TagItem> items;

    @Override
    public List<TagItem> getItems() {
        return items;
    }
}
