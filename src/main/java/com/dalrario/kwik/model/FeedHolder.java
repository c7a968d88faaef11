/*
 * Abstract holder of one Feed, fixed at construction from an argument or from a Parcel.
 */
package com.dalrario.kwik.model;

import android.os.Parcel;

public abstract class FeedHolder {
    public final Feed feed;

    public FeedHolder(Feed feed) {
        this.feed = feed;
    }

    /**
     * The feed is read before any subclass field, so a matching writer must write the feed first.
     */
    protected FeedHolder(Parcel parcel) {
        this.feed = (Feed) parcel.readParcelable(Feed.class.getClassLoader());
    }
}
