/*
 * A mutable holder for one comment entry, bundling its id, text, author, the related Comment and
 * Feed, a timestamp and an extra string with list state (index, position, selection). The
 * constructor fills the data fields, and the list state is changed later through setters. Caption
 * and description text are kept only through weak references, so the garbage collector can reclaim
 * them. Callers must rebuild that text whenever the getters return null.
 */
package com.dalrario.kwik.entity;

import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;

import java.lang.ref.WeakReference;

public class FeedComment {

    private String commentId;
    private int index;
    private int position;
    private String content;
    private QUser user;
    private Comment comment;
    private Feed feed;
    private long timestamp;
    private String extra;
    private boolean selected;
    /**
     * Because these are transient, Java serialization leaves them out, and Gson skips them under
     * its default settings. Their getters return null both before the first set and after the
     * referent has been collected.
     */
    private transient WeakReference<CharSequence> caption;
    private transient WeakReference<CharSequence> description;

    /**
     * position stays 0 and selected stays false until their setters are called, because the
     * constructor never assigns them.
     */
    public FeedComment(String commentId, int index, String content, String reasonStr, Comment comment, QUser user, Feed feed, long timestamp, String extra) {
        this.commentId = commentId;
        this.index = index;
        this.content = content;
        this.comment = comment;
        this.user = user;
        this.feed = feed;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    public String getCommentId() {
        return commentId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public QUser getUser() {
        return user;
    }

    public Comment getComment() {
        return comment;
    }

    public Feed getFeed() {
        return feed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CharSequence getCaption() {
        // A null result does not tell whether the caption was never set or was collected, so treat
        // both cases as "recompute".
        return caption == null ? null : caption.get();
    }

    public void setCaption(CharSequence caption) {
        // Each call makes a new weak reference, so the only thing keeping the text alive is a
        // strong reference held somewhere else.
        this.caption = new WeakReference<>(caption);
    }

    public CharSequence getDescription() {
        return description == null ? null : description.get();
    }

    public void setDescription(CharSequence description) {
        this.description = new WeakReference<>(description);
    }
}
