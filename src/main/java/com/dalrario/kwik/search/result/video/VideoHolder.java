package com.dalrario.kwik.search.result.video;

import android.util.Pair;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;

/**
 * One cover of a row of two photos (index 0 the left, 1 the right); a tap opens the photo's
 * detail.
 */
public class VideoHolder extends RecyclerPresenter<Pair<Feed, Feed>> {
  private final int index;

  public VideoHolder(int index) {
    this.index = index;
  }

  @Override
  protected void onBind(Pair<Feed, Feed> row, RecyclerFragmentHost host) {
    Feed feed = index == 0 ? row.first : row.second;
    if (feed == null) {
      return;
    }
    ((KwaiImageView) getView()).bindFeed(feed, PhotoImageSize.MIDDLE);
    getView().setOnClickListener(v -> getActivity().startActivity(
        ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(
            new DetailArgHolder.Builder(2).setPhotoId(feed.photo.photoId).build())));
  }
}
