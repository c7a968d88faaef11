package com.dalrario.kwik.module.impl.follow;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the follow screens: a user's followers or followings. */
public interface FollowModuleBridge extends ModuleBridge {
  /**
   * The screen of the list that scheme names ("kwik://followers/" or "kwik://followings/") for
   * the user whose id is userId.
   */
  Intent buildFollowIntent(String scheme, String userId);
}
