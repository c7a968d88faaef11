/*
 * Controls which replies under a comment are shown by toggling each reply's view-bind mIsHide
 * flag. bindSubComments builds a parent's reply list from a response, hides replies past the
 * parent's visible limit, and records that limit as mShowChildCount. hideExtraSubComments later
 * re-hides replies past that count, while showMoreSubComments and showAllSubComments reveal them.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.api.response.CommentResponse;
import com.dalrario.kwik.detail.comment.CommentPagedList;
import com.dalrario.kwik.model.CommentList;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SubCommentVisibility {

    public static void showMoreSubComments(CommentList replies) {
        // A null list counts as zero visible and nothing changes.
        int visibleCount = replies.comments == null ? 0 : countVisibleSubComments(replies);
        if (replies.comments != null && replies.comments.size() > visibleCount) {
            // This reveals the first visible plus five replies, capped at the list size. With 3 of
            // 10 visible, indexes 0 to 7 show; with 3 of 6, all 6 show.
            int showCount = Math.min(visibleCount + 5, replies.comments.size());
            for (int i = 0; i < showCount; i++) {
                replies.comments.get(i).getViewBindEntity().mIsHide = false;
            }
        }
    }

    public static void showAllSubComments(CommentList replies) {
        if (!CollectionUtils.isEmpty(replies.comments)) {
            for (int i = 0; i < replies.comments.size(); i++) {
                replies.comments.get(i).getViewBindEntity().mIsHide = false;
            }
        }
    }

    /**
     * replies.comments must be non-null here.
     */
    public static int countVisibleSubComments(CommentList replies) {
        int count = 0;
        for (int i = 0; i < replies.comments.size(); i++) {
            if (!replies.comments.get(i).getViewBindEntity().mIsHide) {
                count++;
            }
        }
        return count;
    }

    public static void hideExtraSubComments(DetailComment comment) {
        CommentList replies = comment.replies;
        int showCount = getShowChildCount(replies);
        if (replies.comments != null && replies.comments.size() > showCount) {
            for (int i = showCount; i < replies.comments.size(); i++) {
                replies.comments.get(i).getViewBindEntity().mIsHide = true;
            }
        }
    }

    /**
     * Uses the first reply's parent mShowChildCount, falling back to 3 when the list is empty or
     * the first reply has no parent.
     */
    private static int getShowChildCount(CommentList replies) {
        if (CollectionUtils.isEmpty(replies.comments)) {
            return 3;
        }
        DetailComment commentObject = replies.comments.get(0);
        if (commentObject.parent != null) {
            return commentObject.parent.getViewBindEntity().mShowChildCount;
        }
        return 3;
    }

    public static void bindSubComments(DetailComment parent, CommentResponse commentResponse) {
        // A zero limit becomes 3. The limit is written to mShowChildCount even when no replies are
        // bound.
        if (parent.comment.subCommentVisibleLimit == 0) {
            parent.comment.subCommentVisibleLimit = 3;
        }
        if (!(commentResponse.subCommentMap == null || commentResponse.subCommentMap.get(parent.getCommentId()) == null)) {
            SubComment commentsResp = commentResponse.subCommentMap.get(parent.getCommentId());
            CommentList subComments = new CommentList();
            subComments.cursor = commentsResp.cursor;
            subComments.comments = new ArrayList<>();
            if (commentsResp.comments != null && commentsResp.comments.size() > 0) {
                int size = commentsResp.comments.size();
                for (int i = 0; i < size; i++) {
                    DetailComment subComment = new DetailComment(commentsResp.comments.get(i));
                    subComment.parent = parent;
                    subComment.getViewBindEntity().mIsHide = i >= parent.comment.subCommentVisibleLimit;
                    subComments.comments.add(subComment);
                }
                if (commentsResp.comments.size() > parent.comment.subCommentVisibleLimit) {
                    parent.getViewBindEntity().mHasCollapseSub = true;
                }
                // parent.replies is replaced only when the response holds at least one reply;
                // otherwise any earlier list stays.
                parent.replies = subComments;
            }
        }
        parent.getViewBindEntity().mShowChildCount = parent.comment.subCommentVisibleLimit;
    }

    /**
     * Returns 0 unless the first item is hot. Otherwise it returns the index of the first later
     * item without a parent, or the full size if there is none. For example, hot, child, child,
     * top-level gives 3.
     */
    public static int countLeadingVisible(CommentPagedList pagedList) {
        List<DetailComment> comments = pagedList.getItems();
        int count = comments.size();
        if (CollectionUtils.isEmpty(comments) || !comments.get(0).comment.hotState) {
            return 0;
        }
        for (int i = 1; i < count; i++) {
            if (!comments.get(i).hasParent()) {
                return i;
            }
        }
        return count;
    }
}
