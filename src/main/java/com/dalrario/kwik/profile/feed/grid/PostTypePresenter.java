/*
 * Sets a grid cell's type icon: posts that FeedHelper does not report as video get the picture
 * mark, and video posts get no icon.
 */
package com.dalrario.kwik.profile.feed.grid;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.widget.ImageView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.util.ResourceUtils;

public class PostTypePresenter extends RecyclerPresenter<Feed> {
  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    // Both branches set the drawable, so a recycled view that showed the mark for an earlier
    // picture post is cleared for a video.
    if (!FeedHelper.isVideo(feed)) {
      ((ImageView)this.getView()).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_feed_mark_pic));
    } else {
      ((ImageView)this.getView()).setImageDrawable(null);
    }

  }
}
