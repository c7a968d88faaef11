/*
 * Shows the author badge on a comment row when the comment's author id matches its user id, and
 * hides it otherwise.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class AuthorMarkHolder extends RecyclerPresenter<DetailComment> {
    private ImageView markView;

    public AuthorMarkHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.markView = (ImageView)this.findViewById(R.id.iv_comment_author_mark);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // Hot comments always skip the badge, so the hot mark and the author mark never show
        // together. TextUtils.equals also treats two null ids as equal, which shows the badge.
        if (!model.comment.hotState && TextUtils.equals(model.comment.authorId, model.comment.userId)) {
            this.markView.setVisibility(View.VISIBLE);
        } else {
            this.markView.setVisibility(View.GONE);
        }

    }
}
