package com.dalrario.kwik.detail.comment.presenter.core;

import com.dalrario.kwik.detail.comment.CommentPagedList;
import com.dalrario.kwik.detail.comment.adapter.CommentAdapter;
import com.dalrario.kwik.holder.FeedDetailArgs;
import com.dalrario.kwik.holder.PageDataHolder;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a comment list up to date: the comments posted or deleted from it (PageDataHolder of its
 * fragment) go into or out of the list. A reply goes under the top-level comment of the thread it
 * answers.
 */
public class CommentPresenter extends BasePresenter<Feed, CommentParams> {
  @Override
  protected void onBind(Feed feed, CommentParams params) {
    super.onBind(feed, params);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageDataHolder holder) {
    FeedDetailArgs args = holder.pageData;
    CommentPagedList list = (CommentPagedList) getCallerContext().fragment.getPageList();
    if (args.fragment != getCallerContext().fragment || list == null) {
      return;
    }
    if (args.comment != null) {
      addComment(list, args.comment);
    } else {
      removeComments(list, args.mentions);
    }
    list.rebuildList();
    ((CommentAdapter) getCallerContext().fragment.getAdapter()).updateComments(list.getItems());
    if (list.isEmpty()) {
      getCallerContext().fragment.getTipsHelper().showEmpty();
    } else {
      getCallerContext().fragment.getTipsHelper().hideEmpty();
    }
  }

  /** A top-level comment goes first; a reply (cursor: the id it answers) last in its thread. */
  private static void addComment(CommentPagedList list, DetailComment comment) {
    DetailComment target = null;
    for (DetailComment row : list.getItems()) {
      if (comment.cursor != null && comment.cursor.equals(row.getCommentId())) {
        target = row;
      }
    }
    if (target == null) {
      list.add(0, comment);
      return;
    }
    DetailComment root = target.hasParent() ? target.parent : target;
    comment.parent = root;
    root.ensureReplies().insertComment(root.replies.getCount(), comment);
    root.comment.replyCount++;
  }

  /** Takes the comments with the ids out, a top-level one with its replies. */
  private static void removeComments(CommentPagedList list, List<String> ids) {
    for (DetailComment row : new ArrayList<>(list.getItems())) {
      if (row.getCommentId() == null || !ids.contains(row.getCommentId())) {
        continue;
      }
      list.removeItem(row);
      if (row.hasParent()) {
        row.parent.replies.removeComment(row);
        row.parent.comment.replyCount--;
      }
    }
  }
}
