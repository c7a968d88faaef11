/*
 * Static predicates that test a DetailState against a feed. Each isState method first requires
 * matchesFeed and then compares the state field with one fixed value. A state recorded for another
 * photo, or reset to -1, therefore answers false to all of them.
 */
package com.dalrario.kwik.detail.slide.base.util;

import android.text.TextUtils;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.module.impl.detail.DetailState;

public final class DetailStateChecks {
    /**
     * A state applies to a feed only when both are non-null, the feed's photo id equals the state's
     * photoId, and the state is not -1.
     */
    public static boolean matchesFeed(DetailFeed feed, DetailState state) {
        // TextUtils.equals treats two null ids as equal, so a feed and a state that both lack a
        // photo id still match.
        return (feed == null || state == null || !TextUtils.equals(feed.getFeed().photo.photoId, state.photoId) || state.state == -1) ? false : true;
    }

    public static boolean isStateNone(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 0;
    }

    public static boolean isStateLoading(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 1;
    }

    public static boolean isStateReady(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 2;
    }

    public static boolean isStateFailed(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 3;
    }

    public static boolean isStateCancelled(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 4;
    }

    public static boolean isStateLiked(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 6;
    }

    public static boolean isStateDisliked(DetailFeed feed, DetailState state) {
        return matchesFeed(feed, state) && state.state == 7;
    }

    /**
     * Setting -1 makes matchesFeed false for every feed until the state is reassigned; a null
     * state is ignored.
     */
    public static void resetState(DetailState state) {
        if (state != null) {
            state.state = -1;
        }
    }
}
