/*
 * Binds a notice's user avatar at size 90 and marks verified users through AvatarUtils. A click
 * opens that user's profile through the ProfileModuleBridge module, then logs the click.
 */
package com.dalrario.kwik.profile.notice.item;

import android.view.View;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.AvatarUtils;

public class NoticeAvatarPresenter extends RecyclerPresenter<FeedComment> {

    @Override
    protected void onBind(FeedComment item, RecyclerFragmentHost host) {
        super.onBind(item, host);

        KwaiImageView avatarView = (KwaiImageView) getView();
        avatarView.bindAvatar(item.getUser(), 90);
        avatarView.setOnClickListener(v -> onAvatarClick(item, v));

        AvatarUtils.setVerified(avatarView, item.getUser().isVerified());
    }

    /**
     * The host activity is cast to BaseActivity, so this presenter only works inside one.
     */
    private void onAvatarClick(FeedComment item, View v) {
        ((BaseActivity) getActivity()).startActivity(
                ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(item.getUser()));

        ProfileLogger.logNoticeClick(item);
    }
}
