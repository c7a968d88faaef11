/*
 * Bundles a fragment and feed with either a comment or mentions; mode records which.
 */
package com.dalrario.kwik.holder;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedDetailArgs {
    public final List<String> mentions;
    public Fragment fragment;
    public final DetailComment comment;
    public final Feed feed;
    /**
     * 1 from the comment constructor, 2 from the mentions one.
     */
    public final int mode;

    public FeedDetailArgs(Fragment fragment, Feed feed, DetailComment comment) {
        this.fragment = fragment;
        this.feed = feed;
        this.mode = 1;
        this.comment = comment;
        // Immutable: adding to it throws.
        this.mentions = Collections.emptyList();
    }

    public FeedDetailArgs(Fragment fragment, Feed feed, List<String> mentions) {
        this.fragment = fragment;
        this.feed = feed;
        this.mode = 2;
        this.comment = null;
        // Copied, so later changes to the caller's list are not seen; null throws.
        this.mentions = new ArrayList<>(mentions);
    }
}
