/*
 * Fills the username text of a comment list row: onCreate finds the text view once, and each
 * onBind writes the comment's author name into it.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class CommentUsernameHolder extends RecyclerPresenter<DetailComment> {
  private TextView usernameView;

  @Override
  protected void onCreate() {
    super.onCreate();
    usernameView = (TextView) findViewById(R.id.tv_comment_username);
  }

  @Override
  protected void onBind(DetailComment detailComment,
      RecyclerFragmentHost recyclerFragmentHost) {
    super.onBind(detailComment, recyclerFragmentHost);
    // Every bind overwrites the previous text, so a recycled row does not keep an earlier
    // comment's name.
    usernameView.setText(detailComment.comment.authorName);
  }
}
