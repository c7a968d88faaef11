package com.dalrario.kwik.follow.util;

import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The local text filter of a follow list: the list shows the loaded items that match the search
 * text, or all of them while the text is empty.
 */
public abstract class TagFilter<T> {
    protected abstract boolean matches(T item, String searchText);

    public void apply(RecyclerFragment<T> fragment, String searchText) {
        List<T> shown = new ArrayList<>();
        for (T item : fragment.getPageList().getItems()) {
            if (TextUtils.isEmpty(searchText) || matches(item, searchText)) {
                shown.add(item);
            }
        }
        fragment.getAdapter().setItems(shown);
        fragment.getAdapter().notifyDataSetChanged();
    }
}
