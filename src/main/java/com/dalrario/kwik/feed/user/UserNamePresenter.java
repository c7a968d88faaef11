/*
 * Shows the feed author's name. The text view is found once in onCreate and refilled on every
 * onBind, so a reused view shows the newly bound author.
 */
package com.dalrario.kwik.feed.user;

import android.widget.TextView;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.player.PlayerState;
import com.dalrario.kwik.mvps.BasePresenter;

public class UserNamePresenter extends BasePresenter<FeedItem, PlayerState> {
    private TextView nameView;

    @Override
    protected void onCreate() {
        super.onCreate();

        nameView = (TextView) getView().findViewById(R.id.tv_user_name);
    }

    @Override
    protected void onBind(FeedItem feedItem, PlayerState lastState) {
        super.onBind(feedItem, lastState);

        nameView.setText(getModel().feed.user.name);
    }
}
