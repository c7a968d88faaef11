/*
 * Turns the flat comments loaded by a CommentRequest into the rows of a threaded list. It
 * registers itself as an observer of the request, forwards refresh and load to it, and rebuilds
 * its items each time the request finishes a page. Each top-level comment is followed by its
 * replies that are not hidden and, when more replies exist, a placeholder row. Comment wrappers
 * are cached by comment id, so a comment seen on an earlier page keeps the same wrapper.
 */
package com.dalrario.kwik.detail.comment;

import com.dalrario.kwik.detail.api.response.CommentResponse;
import com.dalrario.kwik.detail.comment.submit.SubCommentVisibility;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.networking.page.PageListObserver;
import com.dalrario.networking.page.PageLoader;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommentPagedList extends PageLoader<CommentResponse, DetailComment> implements PageListObserver {
   private final CommentRequest source;
   /**
    * Maps commentId to its wrapper. Entries are only added and are kept across loads.
    */
   private HashMap<String, DetailComment> commentMap = new HashMap(32);

   public CommentPagedList(CommentRequest commentRequest) {
      this.source = commentRequest;
      // Paired with unregister(), which the owning fragment calls from onDestroy.
      this.source.addPageListObserver(this);
   }

   public void unregister() {
      this.source.removePageListObserver(this);
   }

   @Override
   public void refresh() {
      this.source.refresh();
   }

   @Override
   public void load() {
      this.source.load();
   }

   @Override
   public void onFinishLoading(boolean fromHead, boolean fromDiffLoader) {
      // The items are rebuilt before listeners are notified, so they see the new rows.
      this.loadComments();
      this.notifyFinishLoading(fromHead, fromDiffLoader);
   }

   private void loadComments() {
      this.clearCache();
      Iterator iterator = this.source.getItems().iterator();

      while(iterator.hasNext()) {
         Comment comment = (Comment)iterator.next();
         DetailComment dc = this.toDetailComment(comment);
         // Attaches sub-comment data from the latest response to the wrapper before it is added.
         SubCommentVisibility.bindSubComments(dc, this.source.getLastResponse());
         this.add(dc);
      }

      // Every comment is added first, and rebuildList then drops the ones that have a parent and
      // re-inserts them under their root.
      this.rebuildList();
   }

   // Reuses the wrapper already created for a comment id.
   private DetailComment toDetailComment(Comment comment) {
      if (this.commentMap.containsKey(comment.commentId)) {
         return this.commentMap.get(comment.commentId);
      } else {
         DetailComment dc = new DetailComment(comment);
         this.commentMap.put(comment.commentId, dc);
         return dc;
      }
   }

   public int countVisible() {
      int count = 0;

      DetailComment dc;
      // Counts each row whose mIsMore flag is false, so placeholder rows are left out.
      for(Iterator iterator = this.getItems().iterator(); iterator.hasNext(); count += dc.getViewBindEntity().mIsMore ? 0 : 1) {
         dc = (DetailComment)iterator.next();
      }

      return count;
   }

   public void rebuildList() {
      // Works from a copy because the live items are cleared and refilled during the loop. For
      // example, root A with a visible reply B, a hidden reply C and more replies pending becomes
      // A, B and a placeholder row.
      List<DetailComment> copy = new ArrayList<>(this.getItems());
      this.clearCache();
      Iterator iterator = copy.iterator();

      while(iterator.hasNext()) {
         DetailComment dc = (DetailComment)iterator.next();
         if (!dc.hasParent()) {
            this.add(dc);
            if (dc.hasReplies()) {
               Iterator replyIterator = dc.replies.comments.iterator();

               while(replyIterator.hasNext()) {
                  DetailComment reply = (DetailComment)replyIterator.next();
                  if (!reply.getViewBindEntity().mIsHide) {
                     this.add(reply);
                  }
               }

               // Placeholder row that loads further replies.
               if (dc.hasMore()) {
                  Comment moreComment = new Comment();
                  DetailComment more = new DetailComment(moreComment);
                  more.getViewBindEntity().mIsMore = true;
                  // The placeholder points to its root comment through parent.
                  more.parent = dc;
                  this.add(more);
               }
            }
         }
      }

   }

   @Override
   protected Observable<CommentResponse> createRequest() {
      // Requests are built and paged by the source, so this loader creates none of its own and
      // never reports more pages.
      return null;
   }

   @Override
   protected boolean hasMoreFromResponse(CommentResponse response) {
      return false;
   }

   @Override
   public void onStartLoading(boolean fromHead, boolean fromDiffLoader) {
      this.notifyStartLoading(fromHead, fromDiffLoader);
   }

   @Override
   public void onError(boolean fromHead, Throwable throwable) {
      this.notifyError(fromHead, throwable);
   }

   @Override
   protected void onItemsLoaded(CommentResponse commentResponse, List<DetailComment> cards) {
   }
}
