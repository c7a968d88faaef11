/*
 * Binds one grid cell of a profile's post list and opens the post detail page when the cell is
 * tapped. The constructor attaches three child presenters for the cover, the stat badge and the
 * type mark, each to its own view id. On tap, openDetail gives the detail module the fragment's
 * source and page list plus this cell's index, lowered by one when the list starts with a header
 * row.
 */
package com.dalrario.kwik.profile.feed.grid;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.content.Intent;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.info.PostCoverPresenter;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.view.ClickBinder;

public class PostItemPresenter extends RecyclerPresenter<Feed> {
  public PostItemPresenter() {
    this.add(R.id.iv_post_cover, new PostCoverPresenter());
    this.add(R.id.tv_post_badge, new PostBadgePresenter());
    this.add(R.id.type_view, new PostTypePresenter());
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    // Rebinding the click on every bind keeps the handler tied to this presenter's current
    // position.
    ClickBinder.bind(this.getView(), (clicked) -> {
      this.onCoverClick(clicked);
    });
  }

  private void onCoverClick(Object clicked) {
    this.openDetail();
  }

  void openDetail() {
    // Without a network the detail page is not opened; only an error toast is shown.
    if (!NetworkUtils.isNetworkConnected()) {
      ToastUtil.error(R.string.network_unavailable);
    } else {
      RecyclerFragment fragment = (RecyclerFragment)this.getFragment();
      // Example: with a header at adapter position 0, the cell at adapter position 5 is item 4 of
      // the page list, so 4 is passed; without a header 5 is passed as is. Sliding between posts
      // is turned off.
      DetailArgHolder detailArgs = (new DetailArgHolder.Builder(fragment.getSource())).setSlidable(false).setPageList(fragment.getPageList()).setPosition(this.isGridLayout() ? this.getPosition() - 1 : this.getPosition()).build();
      ((BaseActivity)this.getActivity()).startActivityForCallback(ModuleManager.get(DetailModuleBridge.class).buildDetailIntent(detailArgs), 1025, new ActivityCallback() {
        @Override
        public void onResult(Intent data) {
        }
      });
      // Logged only after the detail screen has been started, so offline taps are not counted.
      ProfileLogger.logPostClick();
    }
  }

  // a first item of view type 1 is a header that shifts item positions by one
  private boolean isGridLayout() {
    return ((RecyclerFragment)this.getFragment()).getAdapter().getItemViewType(0) == 1;
  }
}
