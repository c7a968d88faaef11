/*
 * Loads a post's square cover image into a grid cell and reports it as really shown once the final
 * image is set. The side length comes from the extra stored under key 100, and the list passed to
 * the report from the extra under key 1. The reported position drops by one when the adapter's
 * first item is a header, matching the index the detail page gets from PostItemPresenter.
 */
package com.dalrario.kwik.profile.info;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.graphics.drawable.Animatable;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.PhotoImageSize;
import com.dalrario.kwik.log.RealShowHelper;
import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.log.realtime.RealShowRequestListener;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;

import java.util.List;

public class PostCoverPresenter extends RecyclerPresenter<Feed> {
  private KwaiImageView coverView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.coverView = (KwaiImageView)this.findViewById(R.id.iv_post_cover);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    ViewGroup.LayoutParams layoutParams = this.coverView.getLayoutParams();
    // Unboxing needs the extra under 100 to be a set Integer; width copies height so the cover is
    // square.
    layoutParams.height = (Integer)this.getExtra(100);
    layoutParams.width = layoutParams.height;
    this.coverView.setLayoutParams(layoutParams);
    this.coverView.setPlaceHolderImage(R.drawable.placeholder);
    this.loadCover();
  }

  private void loadCover() {
    // Captured as finals so the image listener reports the values from this bind.
    final int position = this.isGridLayout() ? this.getPosition() - 1 : this.getPosition();
    final Feed feed = this.getModel();
    final RealShowCoverParamsBuilder paramsBuilder = new RealShowCoverParamsBuilder();
    final List realShowList = (List)this.getExtra(1);
    this.coverView.bindFeed(feed, PhotoImageSize.MIDDLE, new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
      @Override
      public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
        // Runs when the final image is set, so covers that never finish loading are not reported;
        // the same params builder also feeds the request listener below.
        RealShowHelper.reportCover(feed, position, paramsBuilder, realShowList);
      }
    }, null, new RealShowRequestListener(paramsBuilder));
  }

  // a first item of view type 1 is a header that shifts item positions by one
  private boolean isGridLayout() {
    return ((RecyclerFragment)this.getFragment()).getAdapter().getItemViewType(0) == 1;
  }
}
