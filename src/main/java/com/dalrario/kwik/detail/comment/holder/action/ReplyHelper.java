/*
 * Starts a reply to an existing comment by creating a CommentSender for the feed and host
 * fragment, with an empty string as its last argument, and calling reply with the comment.
 */
package com.dalrario.kwik.detail.comment.holder.action;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.detail.comment.submit.CommentSender;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

public final class ReplyHelper {
  public static void startReply(Context context, Fragment hostFragment, DetailComment comment, Feed feed) {
    CommentSender sender = new CommentSender(context, hostFragment, feed, "");
    sender.reply(comment);
  }
}
