/*
 * Shows the tag's name in the row's name view, with the tag_background drawable as a leading
 * compound icon. The view is cached in onCreate, and both the icon and the text are set again on
 * every bind.
 */
package com.dalrario.kwik.follow.tag.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.model.TagItem;

public class TagNameHolder extends RecyclerPresenter<TagItem> {
    private TextView nameView;

    @Override
    protected void onCreate() {
        super.onCreate();
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    protected void onBind(TagItem item, RecyclerFragmentHost host) {
        super.onBind(item, host);
        Drawable icon = DesignDrawables.getTintedDrawable(R.drawable.tag_background, 0);
        // Intrinsic bounds size the icon from the drawable itself, and the null arguments leave no
        // top, right or bottom drawable.
        nameView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        nameView.setText(item.tag.name);
    }
}
