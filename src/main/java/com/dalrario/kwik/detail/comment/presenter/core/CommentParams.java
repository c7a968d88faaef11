package com.dalrario.kwik.detail.comment.presenter.core;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.detail.comment.DetailCommentFragment;
import com.dalrario.kwik.model.Comment;

/** What a comment list's presenter works with besides the feed. */
public class CommentParams {
  /** The root comment the list was opened at, or null. */
  public Comment comment;
  public DetailCommentFragment fragment;
  public BaseActivity activity;
}
