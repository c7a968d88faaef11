/*
 * Pairs a feed with an int position; both fields are public and mutable.
 */
package com.dalrario.kwik.holder;

import com.dalrario.kwik.model.Feed;

public class FeedPosition {
    public Feed feed;
    public int position;

    public FeedPosition(Feed feed, int position) {
        this.feed = feed;
        this.position = position;
    }
}
