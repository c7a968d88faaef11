package com.dalrario.kwik.module.impl.platformfriends;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the friends the user has on other platforms. */
public interface PlatformFriendsModuleBridge extends ModuleBridge {
  /** The page of the user's Facebook friends. */
  Intent buildFacebookFriendsIntent();
}
