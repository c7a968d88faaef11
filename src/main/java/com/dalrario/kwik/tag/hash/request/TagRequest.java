package com.dalrario.kwik.tag.hash.request;

import com.dalrario.kwik.feed.PagedFeedRequest;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

/**
 * Pages a tag's feed; subclasses choose the feed type through getType().
 */
public abstract class TagRequest extends PagedFeedRequest<TagDetailResponse> {

    private String tagName;
    private String expTag;

    public TagRequest(String tagName, String expTag) {
        this.tagName = tagName;
        this.expTag = expTag;
    }

    @Override
    protected Observable<TagDetailResponse> createRequest() {
        // The cursor is null for the first page (the first request or a refresh); otherwise the
        // next page continues from the previous response's pcursor.
        return TagServiceProvider.getService().fetchTagFeed(
                isFirstPage() || getLastResponse() == null ? null : getLastResponse().pcursor,
                tagName, expTag, getType(), null, null).map(new ResponseMapper<TagDetailResponse>());
    }

    protected abstract int getType();
}
