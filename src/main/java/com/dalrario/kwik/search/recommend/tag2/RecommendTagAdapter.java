/*
 * Builds the item presenters for a tag group's horizontal photo strip. Each child presenter gets
 * this adapter so it can read the shared items and tag info.
 */
package com.dalrario.kwik.search.recommend.tag2;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.search.recommend.tag.TagAdapter;

class RecommendTagAdapter extends TagAdapter {
    RecommendTagAdapter(TagGroup tagGroup) {
        super(tagGroup);
    }

    @Override
    protected RecyclerPresenter<Feed> createPresenter(int viewType) {
        RecyclerPresenter<Feed> presenter = new RecyclerPresenter<>();
        // view type 1 shows a photo, view type 2 the trailing "more" entry
        if (viewType == 1) {
            presenter.add(0, new RecommendPhotoPresenter(this));
        } else if (viewType == 2) {
            presenter.add(0, new TagMusicPresenter(this));
        }
        // Any other view type gets an empty presenter with no child added.
        return presenter;
    }
}
