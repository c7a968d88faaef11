/*
 * Supplies the tag list's rows. Each row is inflated from item_follow and bound by a new
 * TagItemHolder presenter. viewType is ignored, so all rows share one layout and one presenter
 * type.
 */
package com.dalrario.kwik.follow.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.adapter.TagItemHolder;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.util.ViewUtils;

public class TagAdapter extends RecyclerAdapter<TagItem> {
    @Override
    protected RecyclerPresenter<TagItem> createPresenter(int viewType) {
        return new TagItemHolder();
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils.inflate(parent, R.layout.item_follow);
    }
}
