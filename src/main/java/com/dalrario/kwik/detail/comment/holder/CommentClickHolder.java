/*
 * Makes a whole comment row respond to touch. A tap opens the reply flow for that comment, and a
 * long press opens an options menu and posts a CommentEvent. Both read the Feed that the adapter
 * stored under extra key 100. The menu from a long press is kept so that unbinding the row can
 * dismiss it.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.view.View;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.holder.action.CommentOptionsMenu;
import com.dalrario.kwik.detail.comment.holder.action.ReplyHelper;
import com.dalrario.kwik.detail.comment.event.CommentEvent;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;

import org.greenrobot.eventbus.EventBus;

public class CommentClickHolder extends RecyclerPresenter<DetailComment> {
    private CommentOptionsMenu actionHelper;

    public CommentClickHolder() {
    }

    @Override
    protected void onBind(final DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // Only top-level rows get the white background with zero corner radius; reply rows keep
        // their layout's background.
        if (!model.hasParent()) {
            this.getView().setBackground(DesignDrawables.createRoundRect(R.color.color_ffffff, 0));
        }

        // The listeners are replaced on every bind and capture this bind's model, so a recycled
        // row acts on the comment it currently shows.
        this.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentClickHolder.this.onItemClick(model, v);
            }
        });
        this.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return CommentClickHolder.this.onItemLongClick(model, v);
            }
        });
    }

    private void onItemClick(DetailComment model, View v) {
        ReplyHelper.startReply(this.getActivity(), this.getFragment(), model, (Feed)this.getExtra(100));
    }

    private boolean onItemLongClick(DetailComment model, View v) {
        this.actionHelper = new CommentOptionsMenu(model, (Feed)this.getExtra(100));
        this.actionHelper.show((BaseActivity)this.getActivity(), this.getFragment());
        EventBus.getDefault().post(new CommentEvent());
        // Returning true consumes the long press, so the click listener does not also start a
        // reply.
        return true;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Dismissing on unbind stops a menu from staying open for a comment the row no longer
        // shows. The field is null until the first long press.
        if (this.actionHelper != null) {
            this.actionHelper.dismiss();
        }

    }
}
