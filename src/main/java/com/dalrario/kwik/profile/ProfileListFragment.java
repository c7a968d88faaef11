package com.dalrario.kwik.profile;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.util.ViewUtils;

import java.util.ArrayList;

/**
 * Every item inflates list_item_album_profile, whatever the view type is.
 */
public abstract class ProfileListFragment extends RecyclerAdapter {
    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int viewType) {
        return ViewUtils.inflate(viewGroup, R.layout.list_item_album_profile);
    }

    public ProfileListFragment() {
        // Starts with an empty list.
        setItems(new ArrayList());
    }
}
