/*
 * Turns TagAdapter's view types into presenters: type 1 gets a TagItemHolder and type 2 a
 * TagMoreHolder, each placed inside a plain RecyclerPresenter and given this adapter as owner.
 */
package com.dalrario.kwik.search.recommend.tag.item;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.search.recommend.tag.TagAdapter;

class TagListAdapter extends TagAdapter {
    /******************************************************************************
     * C O N S T R U C T O R
     ******************************************************************************/
    TagListAdapter(TagGroup tag) {
        super(tag);
    }

    @Override
    protected RecyclerPresenter<Feed> createPresenter(int viewType) {
        RecyclerPresenter<Feed> p = new RecyclerPresenter<>();
        if (viewType == 1) {
            p.add(0, new TagItemHolder(this));
        } else if (viewType == 2) {
            p.add(0, new TagMoreHolder(this));
        }
        return p;
    }
}
