/*
 * Base adapter for the photos of one tag group, with a trailing "more" cell. setItems copies the
 * list and appends an empty Feed, and getItemViewType marks that last position as type 2 while
 * every other position is type 1. For example, three photos become four items: positions 0 to 2
 * are type 1 and position 3 is type 2. getItems hands callers the list without that extra entry.
 * Subclasses supply the presenters, and the tag info lets rebinding code point the adapter at a
 * new group.
 */
package com.dalrario.kwik.search.recommend.tag;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.search.R;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter extends RecyclerAdapter<Feed> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private TagGroup tagInfo;

    /******************************************************************************
     * C O N S T R U C T O R
     ******************************************************************************/
    public TagAdapter(TagGroup tag) {
        this.tagInfo = tag;
    }

    /******************************************************************************
     * M E T H O D S
     ******************************************************************************/
    @Override
    public int getItemViewType(int position) {
        // With an empty photo list there is only the placeholder, so position 0 is type 2 and only
        // the "more" cell shows.
        if (position == getItemCount() - 1) return 2;
        return 1;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return ViewUtils.inflate(parent, R.layout.list_item_recommend_tag_item);
        } else if (viewType == 2) {
            return ViewUtils.inflate(parent, R.layout.list_item_recommend_tag_item_more);
        }
        // Any type other than 1 or 2 gets a blank view.
        return new View(parent.getContext());
    }

    // Leaves out the trailing placeholder added by setItems.
    @Override
    public List<Feed> getItems() {
        List<Feed> items = new ArrayList<>();
        items.addAll(super.getItems());
        // The last element is the placeholder when the list came from setItems, and it is removed
        // from a new list, so the adapter's own list stays untouched.
        items.remove(items.size() - 1);
        return items;
    }

    // Appends a placeholder that backs the trailing "more" item.
    @Override
    public void setItems(List<Feed> items) {
        List<Feed> copy = new ArrayList<>();
        // The copy keeps the caller's list from gaining the placeholder.
        copy.addAll(items);
        copy.add(new Feed());
        super.setItems(copy);
    }

    public TagGroup getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(TagGroup tagInfo) {
        this.tagInfo = tagInfo;
    }
}
