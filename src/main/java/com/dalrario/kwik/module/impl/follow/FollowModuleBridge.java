package com.dalrario.kwik.module.impl.follow;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the followers and followings lists. */
public interface FollowModuleBridge extends ModuleBridge {
  /** The list of the route ("kwik://followers/" or "kwik://followings/") for the user id. */
  Intent buildFollowIntent(String route, String userId);
}
