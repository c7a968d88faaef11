/*
 * Pairs a feed entry with its list position, which defaults to 0, and a profile slot that
 * presenters fill once the profile has been loaded.
 */
package com.dalrario.kwik.feed.model;

import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Feed;

public class FeedItem {
    public final Feed feed;
    public final int position;

    public UserProfile userProfile;

    public FeedItem(Feed feed) {
        this(feed, 0);
    }

    public FeedItem(Feed feed, int position) {
        this.feed = feed;
        this.position = position;
    }
}
