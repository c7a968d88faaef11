/*
 * Builds an unsent Comment from text and a feed. It stamps the comment with the feed's photo id
 * and owner id, the current time, and the signed-in user's id, name and avatars.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;

import java.util.Arrays;

public final class CommentFactory {
    public static Comment createComment(String content, Feed feed) {
        Comment comment = new Comment();
        comment.content = content;
        comment.photoId = feed.photo.photoId;
        comment.userId = feed.user.id;
        comment.timestamp = System.currentTimeMillis();
        QUser currentUser = Me.getInstance();
        comment.authorId = currentUser.getUserId();
        comment.authorName = currentUser.getName();
        // headUrls stays unset when the user has a null or empty avatar array, so it is never an
        // empty list.
        if (currentUser.getAvatars() != null && currentUser.getAvatars().length > 0) {
            comment.headUrls = Arrays.asList(currentUser.getAvatars());
        }
        return comment;
    }
}
