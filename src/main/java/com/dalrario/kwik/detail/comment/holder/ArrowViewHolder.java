/*
 * Shows the small triangle on a reply row by tinting the arrow drawable to a translucent black on
 * every bind.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;

public class ArrowViewHolder extends RecyclerPresenter<DetailComment> {
    private ImageView arrowView;

    public ArrowViewHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.arrowView = (ImageView)this.findViewById(R.id.iv_comment_arrow);
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // The tinted drawable is fetched again on each bind and set as the view's background, not
        // as its image content.
        this.arrowView.setBackground(DesignDrawables.getTintedDrawable(R.drawable.ic_comment_triangle, R.color.color_000000_alpha_87));
    }
}
