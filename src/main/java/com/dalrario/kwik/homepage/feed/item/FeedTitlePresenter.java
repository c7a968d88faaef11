/*
 * Shows a feed's caption, with its at-user tags removed, as the card title; the view is found once
 * in onInit and refreshed on every bind.
 */
package com.dalrario.kwik.homepage.feed.item;

import android.text.TextUtils;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.AtUserTextUtils;

public class FeedTitlePresenter extends RecyclerPresenter<Feed> {
  TextView titleView;

  @Override
  protected void onInit() {
    super.onInit();

    titleView = getView().findViewById(R.id.title);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    updateTitle();
  }

  private void updateTitle() {
    String title = AtUserTextUtils.stripAtUserTags(getModel().photo.caption);
    // A caption that is empty, or exactly "...", leaves the title blank.
    if (TextUtils.isEmpty(title) || TextUtils.equals("...", title)) {
      titleView.setText("");
    } else {
      titleView.setText(title);
    }
  }
}
