/*
 * Shows a feed item's statistic as a formatted count in a text badge with a white-tinted icon at
 * its start. The icon is set once when the view is created, while the text is replaced on every
 * bind, so recycled cells keep the icon and only refresh the number.
 */
package com.dalrario.kwik.profile.feed.grid;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.profile.R;
import com.dalrario.util.TextUtil;

public class PostBadgePresenter extends RecyclerPresenter<Feed> {
  private TextView badgeView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.badgeView = (TextView)this.findViewById(R.id.tv_post_badge);
    Drawable viewIcon = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_view, R.color.color_ffffff);
    // Intrinsic bounds let the icon keep its own size, placed at the start of the text.
    this.badgeView.setCompoundDrawablesWithIntrinsicBounds(viewIcon, null, null, null);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    this.badgeView.setText(TextUtil.formatCount(FeedHelper.getStatValue(feed)));
  }
}
