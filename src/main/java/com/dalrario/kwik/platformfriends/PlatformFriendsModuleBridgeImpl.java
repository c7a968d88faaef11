package com.dalrario.kwik.platformfriends;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;

/** The platform friends bridge. */
public class PlatformFriendsModuleBridgeImpl implements PlatformFriendsModuleBridge {
  @Override
  public Intent buildFacebookFriendsIntent() {
    return new Intent(AppContext.get(), FacebookFriendsActivity.class);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
