package com.dalrario.kwik.search.recommend.tag.item;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.c;
import com.facebook.imagepipeline.e.f;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.recommend.SearchDetailLauncher;
import com.dalrario.kwik.search.tracking.SearchLogger;

/**
 * Presenter for one photo in a tag row. It loads the cover, logs the load result, and opens the
 * hashtag detail on tap.
 */
class TagItemHolder extends RecyclerPresenter<Feed> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private KwaiImageView cover;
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
        // Only two callbacks log here. The Throwable overload logs with false, and the typed
        // overload taking an Animatable logs with true. All other callbacks do nothing.
        this.cover.bindPhoto(model, PhotoImageSize.MIDDLE, new c() {
            @Override
            public void a(String id) {
            }

            @Override
            public void a(String id, Object info) {
            }

            @Override
            public void b(String id, Object info) {
                // The cast routes to the empty two-argument typed overload below.
                a(id, (f) info);
            }

            @Override
            public void a(String id, Throwable throwable) {
                SearchLogger.logPhotoLoad(false, model);
            }

            @Override
            public void b(String id, Throwable throwable) {
            }

            public void a(String id, f info, Animatable animatable) {
                SearchLogger.logPhotoLoad(true, model);
            }

            public void a(String id, f info) {
            }

            @Override
            public void a(String id, Object info, Animatable animatable) {
                // The cast routes to the typed overload below, which logs the load with true.
                a(id, (f) info, animatable);
            }
        }, null, null);
        this.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch(model);
            }
        });
    }

    private void openSearch(Feed current) {
        SearchLogger.logEvent("search_recommend", getModel().photo.id,
                ((Feed) getModel()).author.id);
        // owner.getItems() leaves out the trailing placeholder, so the detail page gets only real
        // photos. The tag id and name are read from owner at click time.
        SearchDetailLauncher.openDetailForHashTag(getActivity(), current,
                this.owner.getItems(),
                String.valueOf(this.owner.getTagInfo().tag.id),
                this.owner.getTagInfo().tag.name);
    }
}
