/*
 * Handles errors from comment requests. It casts each value given to accept to a Throwable, runs
 * the base ErrorConsumer handling, and then logs comment event 8 for the feed.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.log.DetailStatLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.network.error.ErrorConsumer;

public class CommentErrorConsumer extends ErrorConsumer {
    private Feed feed;

    @Override
    public void accept(Object o) {
        onError((Throwable) o);
    }

    public CommentErrorConsumer(Feed feed) {
        this.feed = feed;
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        DetailStatLogger.logCommentEvent(this.feed, 8);
    }
}
