package com.dalrario.kwik.search.result.user;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.result.ResultHolder;

/** A user found: avatar and name; a tap opens the profile, from the list source. */
public class UserHolder extends ResultHolder<QUser> {
  public UserHolder(String source) {
    super(source);
  }

  @Override
  protected void onBind(QUser user, RecyclerFragmentHost host) {
    CDNUrl[] avatars = user.getAvatars();
    ((KwaiImageView) findViewById(R.id.item_image))
        .bindUrl(avatars != null && avatars.length > 0 ? avatars[0].url : user.getAvatar());
    bindRow(user, user.getName(), null, user.getName());
  }

  @Override
  protected Intent pageOf(QUser user) {
    return ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(user, source);
  }
}
