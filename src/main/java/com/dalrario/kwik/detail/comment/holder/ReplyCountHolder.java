/*
 * Shows a "N replies" label on a top-level comment row and hides it when the comment has no
 * replies.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ResourceUtils;

public class ReplyCountHolder extends RecyclerPresenter<DetailComment> {
    private TextView replyCountView;

    public ReplyCountHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.replyCountView = (TextView)this.findViewById(R.id.tv_comment_reply_count);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // The text is built twice, once to test it and once to display it; a null result hides the
        // label with GONE.
        if (TextUtils.isEmpty(this.getReplyText(model))) {
            this.replyCountView.setVisibility(View.GONE);
        } else {
            this.replyCountView.setVisibility(View.VISIBLE);
            this.replyCountView.setText(this.getReplyText(model));
        }

    }

    private String getReplyText(DetailComment detailComment) {
        // With replyCount 1 the label is "1 " plus the single-reply string. With 4 it is "4 " plus
        // the plural string. A count of 0 or less gives null.
        if (detailComment.comment.replyCount == 1L) {
            return detailComment.comment.replyCount + " " + ResourceUtils.getString(R.string.comment_one_reply);
        } else {
            return detailComment.comment.replyCount > 1L ? detailComment.comment.replyCount + " " + ResourceUtils.getString(R.string.comment_more_replies) : null;
        }
    }
}
