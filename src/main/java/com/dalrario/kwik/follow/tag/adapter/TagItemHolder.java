/*
 * Presents one tag row by composing child presenters for the avatar, name, description and follow
 * area, each registered against a view id in the constructor. On bind, it gives the row a
 * color_ffffff background with zero corner radius. It also makes a tap open the tag's page through
 * TagModuleBridge, then log the click.
 */
package com.dalrario.kwik.follow.tag.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.log.TagLogger;
import com.dalrario.kwik.follow.tag.model.TagItem;
import com.dalrario.kwik.model.Tag;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;

public class TagItemHolder extends RecyclerPresenter<TagItem> {
    public TagItemHolder() {
        add(R.id.iv_avatar, new TagAvatarHolder());

        add(R.id.tv_name, new TagNameHolder());

        add(R.id.tv_desc, new TagDescHolder());

        add(R.id.layout_follow, new TagFollowHolder());
    }

    @Override
    protected void onBind(TagItem item, RecyclerFragmentHost host) {
        super.onBind(item, host);
        getView().setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff, 0));
        getView().setOnClickListener((view) -> onItemClick(item, view));
    }

    private void onItemClick(TagItem item, View view) {
        openTagPage(item);
    }

    // 打开标签聚合页面
    void openTagPage(TagItem item) {
        Tag tag = item.tag;
        TagModuleBridge bridge = ModuleManager.get(TagModuleBridge.class);
        // A tag without stats passes 0 as its photo count.
        Intent intent = bridge.buildHashTagIntent(tag.id, tag.name,
                (tag.stats == null ? 0 : tag.stats.photoCount));
        getFragment().startActivity(intent);
        // The index is logged one-based, so the row at position 0 is reported as 1.
        TagLogger.logTagClick(getPosition() + 1, tag);
    }
}
