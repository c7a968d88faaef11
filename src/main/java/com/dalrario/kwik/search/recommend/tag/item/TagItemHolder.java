/*
 * Shows one photo of a tag group as a cover image. Each bind loads the cover at middle size with a
 * listener that logs success or failure, and sets a click that opens the search detail screen. The
 * click passes that screen the owning adapter's photo list and the tag id and name, read from the
 * adapter at click time.
 */
package com.dalrario.kwik.search.recommend.tag.item;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.SearchDetailLauncher;
import com.dalrario.kwik.search.tracking.SearchLogger;

class TagItemHolder extends RecyclerPresenter<Feed> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private KwaiImageView cover;
    /**
     * The adapter that created this holder; its tag info and items are read on each click, so they
     * follow any rebinding of the adapter.
     */
    private TagListAdapter owner;

    /******************************************************************************
     * C O N S T R U C T O R
     ******************************************************************************/
    TagItemHolder(TagListAdapter owner) {
        this.owner = owner;
    }

    /******************************************************************************
     * M E T H O D S
     ******************************************************************************/
    @Override
    protected void onCreate() {
        super.onCreate();
        this.cover = (KwaiImageView) findViewById(R.id.item_image);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBind(final Feed model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // Only two callbacks log here: a failure with false, the final image with true.
        this.cover.bindFeed(model, PhotoImageSize.MIDDLE, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                SearchLogger.logPhotoLoad(false, model);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                SearchLogger.logPhotoLoad(true, model);
            }
        });
        // Each bind replaces the listener, so the click always opens the model from the latest
        // bind.
        this.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(model);
            }
        });
    }

    private void openSearch(Feed current) {
        // getModel().photo and getModel().user are dereferenced for the log, so both must be set
        // on the bound Feed.
        SearchLogger.logEvent("search_recommend", getModel().photo.photoId,
                getModel().user.id);
        SearchDetailLauncher.openDetailForHashTag(getActivity(), current,
                this.owner.getItems(),
                String.valueOf(this.owner.getTagInfo().tag.id),
                this.owner.getTagInfo().tag.name);
    }
}
