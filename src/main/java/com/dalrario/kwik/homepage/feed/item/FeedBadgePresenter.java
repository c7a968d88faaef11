/*
 * Shows a badge made of an icon and text on a feed card when the bound feed's photo has one, and
 * hides it when it doesn't. onInit finds and styles the views once, and onBind fills them from the
 * bound model. Feed update events delivered on the main thread can then hide or reshow the
 * container without a rebind. The presenter subscribes to the event bus in onInit and unsubscribes
 * in onRelease, so it only gets events between those two calls.
 */
package com.dalrario.kwik.homepage.feed.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.theme.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.event.update.FeedUpdateEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBadgePresenter extends RecyclerPresenter<Feed> {
  View badgeContainer;
  TextView badgeText;
  KwaiImageView badgeIcon;

  @Override
  protected void onInit() {
    super.onInit();

    // The isRegistered check stops a repeated onInit from registering the same subscriber twice,
    // which the event bus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    badgeContainer = getView().findViewById(R.id.badge_container);
    badgeText = getView().findViewById(R.id.badge_text);
    badgeIcon = getView().findViewById(R.id.badge_icon);

    // Gives the container a rounded background with a radius argument of 30 and a semi-transparent
    // black colour resource.
    badgeContainer.setBackground(
        DesignDrawables.getRoundedDrawable(R.color.color_000000_alpha_38, 30));
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);
    updateBadge();
  }

  @Override
  protected void onRelease() {
    super.onRelease();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FeedUpdateEvent feedUpdateEvent) {
    // A feed with no badge is left hidden, as updateBadge set it.
    if (getModel().photo == null || getModel().photo.badge == null) {
      return;
    }
    // The badge is hidden only when all three hold: the event names this card's feed, its state is
    // 0, and the feed is an atlas. Any other event, including one for a different feed, makes the
    // container visible again.
    if (Objects.equals(feedUpdateEvent.feed, getModel())
        && feedUpdateEvent.state == 0 && FeedHelper.isAtlas(getModel())) {
      badgeContainer.setVisibility(View.GONE);
    } else {
      badgeContainer.setVisibility(View.VISIBLE);
    }
  }

  private void updateBadge() {
    // Rows are reused, so both branches must set the visibility, or a badge from the previous feed
    // could stay on screen.
    if (getModel().photo == null || getModel().photo.badge == null) {
      badgeContainer.setVisibility(View.GONE);
      return;
    }
    badgeContainer.setVisibility(View.VISIBLE);
    badgeIcon.bindImage(getModel().photo.badge.icon);
    badgeText.setText(getModel().photo.badge.text);
  }
}
