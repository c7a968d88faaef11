/*
 * Shows a badge, an image plus text, over a feed item when the bound feed's photo carries one, and
 * hides it otherwise. onCreate registers with the default EventBus and looks up the three views,
 * so both onBind and the event handler depend on it running first. Each bind refreshes visibility,
 * image and text from the model. Later FeedActionEvents, such as the type-0 one FeedSharePresenter
 * posts when its share is opened, change only the container's visibility.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.item.event.FeedActionEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBadgePresenter extends RecyclerPresenter<Feed> {
    View badgeContainer;
    KwaiImageView badgeIcon;
    TextView badgeText;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The isRegistered guard keeps a repeated onCreate from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        badgeContainer = getView().findViewById(R.id.badge_container);
        badgeText = getView().findViewById(R.id.badge_text);
        badgeIcon = getView().findViewById(R.id.badge_icon);
        badgeContainer.setBackground(DesignDrawables.createRoundRect(R.color.color_000000_alpha_38, 30));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        updateBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedActionEvent event) {
        // Events are ignored while the bound photo has no badge, so they can never reveal a
        // container that updateBadge hid.
        if (getModel().photo == null || getModel().photo.badge == null) {
            return;
        }
        // The badge is hidden only when the event is about this very feed, has type 0 and the feed
        // is an atlas. Any other event, including one for a different feed, makes the container
        // visible again.
        if (Objects.equals(event.feed, getModel())
                && event.type == 0
                && FeedHelper.isAtlas(getModel())
        ) {
            badgeContainer.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateBadge() {
        if (getModel().photo == null || getModel().photo.badge == null) {
            badgeContainer.setVisibility(View.GONE);
        } else {
            badgeContainer.setVisibility(View.VISIBLE);
            badgeIcon.bindImage(getModel().photo.badge.url);
            badgeText.setText(getModel().photo.badge.text);
        }
    }
}
