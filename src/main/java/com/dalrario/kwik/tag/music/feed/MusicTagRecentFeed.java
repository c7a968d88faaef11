/*
 * Pages through the feed returned by fetchUgcFeed for a keyword and a type, asking for 20 items
 * per request. Each response is mapped through ResponseMapper, and the base class's cache is
 * turned off.
 */
package com.dalrario.kwik.tag.music.feed;

import com.dalrario.kwik.feed.PagedFeedRequest;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public class MusicTagRecentFeed extends PagedFeedRequest<MusicTagResponse> {
    private final String keyword;
    private final int type;

    public MusicTagRecentFeed(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    protected Observable<MusicTagResponse> createRequest() {
        String cursor;
        // The cursor is null on the first page or when there is no earlier response; otherwise the
        // pcursor of the last response continues the listing from where it stopped.
        if (isFirstPage()) {
            cursor = null;
        } else if (getLastResponse() == null) {
            cursor = null;
        } else {
            cursor = getLastResponse().pcursor;
        }
        return TagServiceProvider.getService().fetchUgcFeed(this.keyword, this.type, cursor, 20).map(new ResponseMapper<>());
    }

    @Override
    protected boolean usesCache() {
        return false;
    }
}
