/*
 * Pages through the music feed of a tag, given by a keyword and a type, asking for 20 items per
 * request. Each response is mapped through ResponseMapper, and the base class's cache is turned
 * off.
 */
package com.dalrario.kwik.tag.music.feed;

import com.dalrario.kwik.feed.PagedFeedRequest;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public class MusicTagFeed extends PagedFeedRequest<MusicTagResponse> {
    private final String keyword;
    private final int type;

    public MusicTagFeed(String keyword, int type) {
        this.keyword = keyword;
        this.type = type;
    }

    // The cursor of the last response is sent for every page but the first.
    @Override
    protected Observable<MusicTagResponse> createRequest() {
        return TagServiceProvider.getService().fetchMusicFeed(this.keyword, this.type, !isFirstPage() && getLastResponse() != null ? getLastResponse().pcursor : null, 20).map(new ResponseMapper<>());
    }

    /**
     * Returning false opts this feed out of the cache in PagedFeedRequest.
     */
    @Override
    protected boolean usesCache() {
        return false;
    }
}
