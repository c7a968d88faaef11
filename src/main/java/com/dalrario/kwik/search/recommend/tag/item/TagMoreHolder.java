/*
 * Drives the trailing "more" cell of a tag strip. onCreate finds the root and icon, tints the icon
 * and gives it a rounded background. Each bind sets a root click that opens the hashtag page of
 * the group the owning adapter currently holds. The bound Feed is the empty placeholder that
 * TagAdapter.setItems appends, so the page is built only from the owner's tag info.
 */
package com.dalrario.kwik.search.recommend.tag.item;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;

public class TagMoreHolder extends RecyclerPresenter<Feed> {
    /******************************************************************************
     * F I E L D S
     ******************************************************************************/
    private TagListAdapter owner;
    private View root;
    private ImageView moreIcon;

    /******************************************************************************
     * C O N S T R U C T O R
     ******************************************************************************/
    public TagMoreHolder(TagListAdapter owner) {
        this.owner = owner;
    }

    /******************************************************************************
     * M E T H O D S
     ******************************************************************************/
    @Override
    protected void onCreate() {
        super.onCreate();
        this.root = findViewById(R.id.item_root);
        this.moreIcon = (ImageView) findViewById(R.id.item_more);

        this.moreIcon.setImageDrawable(DesignDrawables
                .getTintedDrawable(R.drawable.ic_titlebar_more, R.color.color_000000_alpha_38));
        this.moreIcon.setBackground(
                DesignDrawables.createRoundRect(R.color.color_ebebeb, 24));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBind(final Feed model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTagPage(model);
            }
        });
    }

    private void openTagPage(Feed model) {
        // The group is read at click time, so after the adapter is reused for another group this
        // opens the new one. tagGroup.tag must be non-null.
        TagGroup tagGroup = this.owner.getTagInfo();
        getActivity().startActivity(ModuleManager.get(TagModuleBridge.class)
                .buildHashTagIntent(String.valueOf(tagGroup.tag.id), tagGroup.tag.name,
                        tagGroup.photoCount));
    }
}
