/*
 * Shows the feed author's avatar and level badge and, if built clickable, opens the author's
 * profile on tap. onCreate looks up the image view once, and onBind fills it from the bound item.
 * onBindListeners attaches the click handler, which leads to openProfile; that method starts the
 * profile screen and then notifies the listener.
 */
package com.dalrario.kwik.feed.user;

import android.view.View;

import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerState;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.util.LevelUtils;

public class AvatarPresenter extends FeedPlayerPresenter {
    private final boolean clickable;
    private KwaiImageView avatarView;

    public AvatarPresenter(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        avatarView = (KwaiImageView) getView().findViewById(R.id.iv_user_avatar);
    }

    @Override
    protected void onBindListeners(FeedItem feedItem, PlayerState playerState) {
        super.onBindListeners(feedItem, playerState);

        // Instances that are not clickable never attach a listener, so taps on the avatar do
        // nothing here.
        if (clickable) {
            avatarView.setOnClickListener(this::onAvatarClicked);
        }
    }

    private void onAvatarClicked(View v) {
        openProfile();
    }

    @Override
    protected void onBind(FeedItem feedItem, PlayerState lastState) {
        super.onBind(feedItem, lastState);

        avatarView.bindAvatar(getModel().feed.user, 90);
        LevelUtils.bindLevel(avatarView, feedItem.feed.user.grade);
    }

    void openProfile() {
        // The profile intent takes a QUser, so the feed's User is converted first, and the
        // listener is told only after the activity has been started.
        getContext().startActivity(ModuleManager.get(ProfileModuleBridge.class)
                .buildProfileIntent(UserConverter.toQUser(getModel().feed.user)));

        getListener().onProfileOpened();
    }
}
