/*
 * Builds and sends one like or unlike call for a single feed. The constructor seeds the order from
 * the feed's pass-back data, and the chained setters adjust cursor, filter, order and keyword.
 * fetchFeeds sends these with the feed's user and photo ids, maps the response and delivers it on
 * the main scheduler.
 */
package com.dalrario.kwik.feedoperator.praise;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.Observable;

public class FeedListRequest {
    private String cursor;
    private final Feed feed;
    /**
     * Filter and order default to "_" and keep their value when a setter is given null; cursor and
     * keyword have no default.
     */
    private String filterBy = "_";
    private String keyword;
    private String orderBy = "_";

    public FeedListRequest(Feed feed) {
        this.feed = feed;
        setOrderBy(feed.passBack.extraData);
    }

    public FeedListRequest setCursor(String cursor) {
        this.cursor = cursor;
        return this;
    }

    public FeedListRequest setFilterBy(String filterBy) {
        if (filterBy != null) {
            this.filterBy = filterBy;
        }
        return this;
    }

    public FeedListRequest setOrderBy(String orderBy) {
        if (orderBy != null) {
            this.orderBy = orderBy;
        }
        return this;
    }

    public FeedListRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public Observable<ResponseConstants> fetchFeeds(boolean like) {
        // The keyword is only sent along with a like, never with an unlike.
        return ApiClient.getService().likePhoto(this.feed.user.id, this.feed.photo.photoId, like ? "0" : "1", this.cursor, this.filterBy, this.orderBy, (!like || this.keyword == null) ? null : this.keyword).map(new ResponseMapper<>()).observeOn(RxSchedulers.MAIN);
    }
}
