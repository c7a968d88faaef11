package com.dalrario.kwik.feed.user;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.player.PlayerState;
import com.dalrario.kwik.mvps.BasePresenter;

/**
 * Shows the feed author's name.
 */
public class UserNamePresenter extends BasePresenter<FeedItem, PlayerState> {
    private TextView nameView;

    @Override
    protected void onInit() {
        super.onInit();

        nameView = (TextView) getRootView().findViewById(R.id.tv_user_name);
    }

    @Override
    protected void onBind(FeedItem feedItem, PlayerState lastState) {
        super.onBind(feedItem, lastState);

        nameView.setText(getItem().feed.user.name);
    }
}
