package com.dalrario.kwik.search.result.tag;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.ResultHolder;
import com.dalrario.kwik.util.ResourceUtils;

/** A hashtag found: its name and photo count; a tap opens the tag's page. */
public class TagHolder extends ResultHolder<TagItem> {
  public TagHolder(String source) {
    super(source);
  }

  @Override
  protected void onBind(TagItem tag, RecyclerFragmentHost host) {
    bindRow(tag, "#" + tag.name,
        ResourceUtils.getString(R.string.tag_result_number, tag.photoCount), tag.name);
  }

  @Override
  protected Intent pageOf(TagItem tag) {
    return ModuleManager.get(TagModuleBridge.class)
        .buildHashTagIntent(String.valueOf(tag.id), tag.name, tag.photoCount);
  }
}
