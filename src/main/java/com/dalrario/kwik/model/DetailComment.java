/*
 * Wraps a Comment for a threaded comment list. Each item can hold a page of replies as a
 * CommentList with a paging cursor, a link to its parent item, and view-binding state that is
 * created only when first needed. equals and hashCode read comment.commentId, so comment must be
 * non-null on both sides before either is used. hasMore walks up to the top-level item and decides
 * from its replies, its cursor and the visible-child limit whether more replies remain.
 */
package com.dalrario.kwik.model;

import android.text.TextUtils;

import com.dalrario.util.CollectionUtils;
import com.dalrario.widget.diff.ContentComparable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class DetailComment implements ContentComparable {
    public Comment comment;
    public CommentList replies;
    public DetailComment parent;
    public String cursor;

    /**
     * This stays null until the first getViewBindEntity call creates it.
     */
    private CommentViewBindEntity bindEntity;

    public static class CommentViewBindEntity implements Serializable {

        private static final long serialVersionUID = 7505838717187184233L;

        /**
         * The MAX_VALUE default sets no cap, so a size greater than this limit can never be true
         * until a smaller limit is set.
         */
        public int mShowChildCount = Integer.MAX_VALUE;

        //是否可见
        public boolean mShown;

        //是否需要从列表中剔除
        public boolean mIsHide;

        public boolean mIsMore;

        public CommentViewBindEntity() {
        }

        public boolean mHasCollapseSub;
    }

    public DetailComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DetailComment && TextUtils.equals(this.comment.commentId, ((DetailComment) object).comment.commentId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.comment.commentId);
    }

    @Override
    public boolean isSameContent(Object other) {
        return equals(other);
    }

    /**
     * Creates the state on first use and returns the same object afterwards, so flags set by one
     * caller are seen by the next.
     */
    public CommentViewBindEntity getViewBindEntity() {
        if (bindEntity == null) {
            bindEntity = new CommentViewBindEntity();
        }
        return bindEntity;
    }

    public String getCommentId() {
        return this.comment.commentId;
    }

    public boolean hasReplies() {
        return this.replies != null && !CollectionUtils.isEmpty(this.replies.comments);
    }

    /**
     * Fills a null replies with an empty list so callers can append at once. An existing replies
     * object comes back unchanged, even if its comments list is null.
     */
    public CommentList ensureReplies() {
        if (this.replies == null) {
            this.replies = new CommentList();
            this.replies.comments = new ArrayList<>();
        }
        return this.replies;
    }

    public boolean hasParent() {
        return this.parent != null;
    }

    /**
     * A reply always defers to its top-level item. With cursor "no_more" the result is true only
     * when there are more replies than mShowChildCount, for example 5 replies and a limit of 3.
     * Any other non-empty cursor gives true even with no replies. A null or empty cursor falls
     * back to the size check, which is false under the MAX_VALUE default. No replies object gives
     * false.
     */
    public boolean hasMore() {
        if (hasParent()) {
            return this.parent.hasMore();
        }
        if (this.replies != null) {
            if (TextUtils.equals(this.replies.cursor, "no_more")) {
                if ((this.replies.comments == null || this.replies.comments.size() <= this.getViewBindEntity().mShowChildCount)) {
                    return false;
                }
            } else {
                if (!(this.replies.comments != null && this.replies.comments.size() > this.getViewBindEntity().mShowChildCount || hasMoreCursor(this.replies.cursor))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True for any non-empty cursor other than the "no_more" marker; null and "" both give false.
     */
    public boolean hasMoreCursor(String cursor) {
        return !TextUtils.isEmpty(cursor) && !"no_more".equals(cursor);
    }
}
