package com.dalrario.kwik.detail;

import com.dalrario.kwik.model.Feed;

import java.util.Locale;

public final class FeedUrlKt {

    public static String getFeedUrl(DetailFeed detailFeed, String param) {
        return buildFeedUrl(detailFeed.getFeed(), param);
    }

    public static String getFeedUrl(Feed feed) {
        return buildFeedUrl(feed, "");
    }

    public static String buildFeedUrl(Feed feed, String param) {
        if (feed == null) {
            return "ks://photo" + param;
        }
        // Locale.US keeps the %d photo type in ASCII digits whatever the device locale is.
        return String.format(Locale.US, "ks://photo/%s/%s/%d/%s",
                feed.user.id, feed.photo.photoId, feed.photo.type, feed.passBack.expTag) + param;
    }
}
