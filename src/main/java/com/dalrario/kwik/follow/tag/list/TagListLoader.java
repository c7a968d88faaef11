/*
 * Loads pages of the user's favorite tags for a paged list. createRequest asks the follow API for
 * 20 tags from a cursor. It then maps the raw response into this module's TagListResponse,
 * wrapping each Tag in a TagItem.
 */
package com.dalrario.kwik.follow.tag.list;

import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.kwik.follow.api.FollowApiProvider;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.follow.tag.model.TagListResponse;
import com.dalrario.kwik.model.Tag;
import com.dalrario.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TagListLoader extends BasePageList<TagListResponse, TagItem> {
    @Override
    protected Observable<TagListResponse> createRequest() {
        String q = getQuery();
        return FollowApiProvider.getService().fetchFavoriteTags(q, 20)
                .map(this::convertResponse);
    }

    private TagListResponse convertResponse(ApiResponse<com.dalrario.kwik.model.response.TagListResponse> response) {
        return buildTagList(response);
    }

    TagListResponse buildTagList(ApiResponse<com.dalrario.kwik.model.response.TagListResponse> response) {
        TagListResponse result = new TagListResponse();
        result.items = new ArrayList<>();
        List<Tag> tags = response.body().getItems();
        // A null tag list from the body yields an empty, non-null items list.
        if (tags != null) {
            for (Tag tag : tags) {
                TagItem item = new TagItem(tag);
                result.items.add(item);
            }
        }
        return result;
    }

    private String getQuery() {
        // The first page sends a null cursor. Later pages send the last response's pcursor, or
        // null when there is no last response.
        return !isFirstPage() && getLastResponse() != null ? getLastResponse().getPcursor() : null;
    }
}
