/*
 * Shows the hot badge on a top-level comment row exactly when the comment's hotState is set.
 * Otherwise the badge is hidden with GONE, so it takes no space.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class HotMarkHolder extends RecyclerPresenter<DetailComment> {
    private ImageView hotMarkView;

    public HotMarkHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.hotMarkView = (ImageView)this.findViewById(R.id.iv_comment_hot_mark);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        if (model.comment.hotState) {
            this.hotMarkView.setVisibility(View.VISIBLE);
        } else {
            this.hotMarkView.setVisibility(View.GONE);
        }

    }
}
