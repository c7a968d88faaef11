/*
 * Builds the request for toggling a like. The action tag is "#unlike" when the feed is already
 * liked and "#like" otherwise, and buildFeedUrl turns it into the request cursor. Keyword and
 * filter come from the activity's PrePhotoInfo and stay null when there is none.
 */
package com.dalrario.kwik.detail.slide.base.util;

import com.dalrario.kwik.detail.FeedUrlKt;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.feedoperator.praise.FeedListRequest;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;

public final class LikeOperatorFactory {
    public static FeedListRequest buildLikeOperator(PhotoDetailActivity activity, Feed feed) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("#");
        buffer.append(FeedHelper.isLiked(feed) ? "unlike" : "like");
        String cursor = FeedUrlKt.buildFeedUrl(feed, buffer.toString());
        PrePhotoInfo prePhotoInfo = activity.getPrePhotoInfo();
        String keyWord = prePhotoInfo != null ? prePhotoInfo.getKeyword() : null;
        String filterBy = prePhotoInfo != null ? prePhotoInfo.filterBy : null;
        return new FeedListRequest(feed).setKeyword(keyWord).setFilterBy(filterBy).setCursor(cursor);
    }
}
