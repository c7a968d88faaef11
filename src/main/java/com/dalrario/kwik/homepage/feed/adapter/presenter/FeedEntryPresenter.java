package com.dalrario.kwik.homepage.feed.adapter.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;

/**
 * A tap on an operation card opens its hashtag page (HASH_TAG) or its link (H5, the photo's
 * action url).
 */
public class FeedEntryPresenter extends RecyclerPresenter<Feed> {
  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    getView().setOnClickListener(v -> openEntry());
  }

  private void openEntry() {
    Feed feed = getModel();
    Intent intent = null;
    if ("HASH_TAG".equals(feed.operation.type)) {
      intent = ModuleManager.get(TagModuleBridge.class).buildHashTagIntent("", feed.operation.tagName, 0);
    } else if (feed.photo.action != null && !TextUtils.isEmpty(feed.photo.action.url)) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse(feed.photo.action.url));
    }
    if (intent != null && getActivity() != null) {
      getActivity().startActivity(intent);
    }
  }
}
