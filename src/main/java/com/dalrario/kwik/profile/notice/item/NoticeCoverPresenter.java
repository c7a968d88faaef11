/*
 * Shows the feed cover for photo notices with index 1, 2, 5, 9 or 12. When the feed exists, its
 * middle-size image is bound on a translucent background. Every other case hides the view and
 * clears its image controller, so a recycled row does not keep an earlier cover.
 */
package com.dalrario.kwik.profile.notice.item;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;

public class NoticeCoverPresenter extends RecyclerPresenter<FeedComment> {
    @Override
    protected void onBind(FeedComment commonComment, RecyclerFragmentHost host) {
        super.onBind(commonComment, host);

        KwaiImageView view = (KwaiImageView) getView();

        Feed photo = commonComment.getFeed();
        int index = commonComment.getIndex();
        if (index == 1 || index == 2 || index == 5 ||
                index == 9 || index == 12) {
            if (photo == null) {
                view.setVisibility(View.GONE);
                view.setController(null);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.color.color_000000_alpha_12);
                view.bindFeed(photo, PhotoImageSize.MIDDLE);
            }
        } else {
            view.setVisibility(View.GONE);
            view.setController(null);
        }
    }
}
