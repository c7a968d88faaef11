/*
 * Builds the comment-page request for one feed from its photo id, its author's user id, an
 * optional root comment id and the paging cursor. On the first page the cursor is null. Later
 * pages take nextCursor from the previous response and send no root id. Responses are passed
 * through ResponseMapper, and caching is turned off.
 */
package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.CommentApi;
import com.dalrario.kwik.detail.api.CommentService;
import com.dalrario.kwik.detail.api.response.CommentResponse;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

public class CommentRequest extends BasePageList<CommentResponse, Comment> {
   private final Feed feed;
   private final Comment comment;

   public CommentRequest(Feed feed, Comment comment) {
      this.feed = feed;
      this.comment = comment;
   }

   @Override
   protected Observable<CommentResponse> createRequest() {
      CommentService service = CommentApi.getService();
      String photoId = this.feed.photo.photoId;
      String rootId = null;
      // The root comment only narrows the first page.
      if (this.isFirstPage() && this.comment != null) {
         rootId = this.comment.commentId;
      }

      String nextCursor = null;
      // The null check covers a later page requested before any response has arrived; the cursor
      // then stays null.
      if (!this.isFirstPage() && this.getLastResponse() != null) {
         nextCursor = this.getLastResponse().nextCursor;
      }

      return service.fetchComments(photoId, rootId, this.feed.user.id, nextCursor).map(new ResponseMapper());
   }

   @Override
   protected boolean isCacheEnabled() {
      return false;
   }
}
