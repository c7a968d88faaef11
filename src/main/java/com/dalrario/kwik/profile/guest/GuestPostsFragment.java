package com.dalrario.kwik.profile.guest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.ProfileListFragment;
import com.dalrario.kwik.profile.cache.GridLayoutUtils;
import com.dalrario.kwik.profile.feed.grid.PostItemPresenter;
import com.dalrario.kwik.profile.guest.tab.GuestVipTab;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.DimenUtils;

import java.util.ArrayList;

/** The posts tab of a profile: a grid of the user's posts (argument "user_id"), three a row. */
public class GuestPostsFragment extends RecyclerFragment<Feed> implements GuestTabPage {
  private static final int COLUMNS = 3;
  private QUser user;

  public static Bundle arguments(String userId) {
    Bundle args = new Bundle();
    args.putString("user_id", userId);
    return args;
  }

  @Override
  protected PageList<?, Feed> createPageList() {
    return new GuestVipTab(getArguments().getString("user_id"));
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    return new GridLayoutManager(getContext(), COLUMNS);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected RecyclerAdapter<Feed> createAdapter() {
    return new ProfileListFragment() {
      @Override
      protected RecyclerPresenter createPresenter(int viewType) {
        return new PostItemPresenter();
      }
    };
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    int spacing = DimenUtils.dpToPx(1);
    // Extra 100: a cell's side; extra 1: the posts whose covers were reported shown.
    getAdapter().setExtra(100, GridLayoutUtils.computeGridItemSizes(spacing, COLUMNS)[1]);
    getAdapter().setExtra(1, new ArrayList<String>());
    GridLayoutUtils.addGridSpacing(this, spacing, COLUMNS);
    if (getParentFragment() instanceof ProfilePage.Host) {
      ((ProfilePage.Host) getParentFragment()).getProfilePage().onTabReady();
    }
  }

  @Override
  public void setUser(QUser user) {
    this.user = user;
  }

  public QUser getUser() {
    return user;
  }
}
