/*
 * Renders the trailing "more" entry of a tag group's photo strip. Tapping it opens the tag music
 * screen for the music of the group the shared adapter holds at that moment. Views and styling are
 * set once in onCreate, and onBind only attaches the click handler.
 */
package com.dalrario.kwik.search.recommend.tag2;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;

class TagMusicPresenter extends RecyclerPresenter<Feed> {
    private RecommendTagAdapter adapter;
    private View itemRoot;
    private ImageView moreButton;

    TagMusicPresenter(RecommendTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.itemRoot = this.findViewById(R.id.item_root);
        this.moreButton = (ImageView)this.findViewById(R.id.item_more);
        this.moreButton.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_titlebar_more, R.color.color_000000_alpha_38));
        // The grey rounded background sits behind the tinted more icon.
        this.moreButton.setBackground(DesignDrawables.createRoundRect(R.color.color_ebebeb, 24));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        this.itemRoot.setOnClickListener((v) -> {
            this.onItemClick(v);
        });
    }

    private void onItemClick(View v) {
        // The tag info is read from the adapter at click time, not at bind time. After the parent
        // presenter rebinds the strip through setTagInfo, this entry therefore follows the new
        // group.
        TagGroup tagInfo = this.adapter.getTagInfo();
        this.getActivity().startActivity(ModuleManager.get(TagModuleBridge.class).buildTagMusicIntent(tagInfo.tag.music, null, null));
    }
}
