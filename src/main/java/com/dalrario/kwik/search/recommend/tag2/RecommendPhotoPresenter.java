/*
 * Shows one recommended photo thumbnail in a tag group's horizontal strip. On tap it logs the
 * click and opens the detail view for that feed. It passes the owning adapter's full item list and
 * the tag group's music, so the detail view gets the same feeds as the strip.
 */
package com.dalrario.kwik.search.recommend.tag2;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.SearchDetailLauncher;
import com.dalrario.kwik.search.tracking.SearchLogger;

class RecommendPhotoPresenter extends RecyclerPresenter<Feed> {
    private KwaiImageView photoView;
    private RecommendTagAdapter adapter;

    RecommendPhotoPresenter(RecommendTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Looked up once in onCreate; every later onBind of this recycled presenter reuses the
        // same view.
        this.photoView = (KwaiImageView)this.findViewById(R.id.item_image);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBind(final Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        this.photoView.bindFeed(feed, PhotoImageSize.MIDDLE);
        // The listener is replaced on each bind, so a recycled view opens the feed it shows now,
        // not one bound earlier.
        this.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendPhotoPresenter.this.onPhotoClick(feed);
            }
        });
    }

    private void onPhotoClick(Feed feed) {
        SearchLogger.logEvent("search_recommend", this.getModel().photo.photoId, this.getModel().user.id);
        SearchDetailLauncher.openDetailForMusic(this.getActivity(), feed, this.adapter.getItems(), this.adapter.getTagInfo().tag.music);
    }
}
