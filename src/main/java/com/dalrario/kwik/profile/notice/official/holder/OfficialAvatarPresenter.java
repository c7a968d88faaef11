/*
 * Shows the sender's avatar on a message row and opens that user's profile when it is tapped. The
 * image view is looked up once in onCreate and reused on every bind. The profile intent is built
 * by the profile module bridge from the row's current model.
 */
package com.dalrario.kwik.profile.notice.official.holder;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

public class OfficialAvatarPresenter extends RecyclerPresenter<OfficialNotice> {
    private KwaiImageView avatar;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.avatar = (KwaiImageView) findViewById(R.id.official_message_avatar);
    }

    @Override
    protected void onBind(OfficialNotice model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        // The size argument 90 is passed to bindAvatar unchanged.
        this.avatar.bindAvatar(model.user, 90);
        // A new listener replaces the old one on every bind. openProfile reads getModel() at click
        // time, so a recycled row opens the user it is currently showing.
        this.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficialAvatarPresenter.this.openProfile();
            }
        });
    }

    private void openProfile() {
        this.getCallerContext().getActivity().startActivity(ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(UserConverter.toQUser(this.getModel().user)));
    }
}
