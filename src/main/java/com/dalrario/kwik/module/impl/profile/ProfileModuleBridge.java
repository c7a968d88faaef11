package com.dalrario.kwik.module.impl.profile;

import android.content.Intent;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the profile pages.
 */
public interface ProfileModuleBridge extends ModuleBridge {
  /** The profile page of the user; source says where it was opened from (may be null). */
  Intent buildProfileIntent(QUser user, String source);

  default Intent buildProfileIntent(QUser user) {
    return buildProfileIntent(user, null);
  }

  /** The signed-in user's profile page. */
  MyProfileFragmentBase createMyProfileFragment();

  /** A profile page for the user its activity's intent names. */
  ProfileFragmentBase createProfileFragment();

  /** The list of the videos the user saved. */
  Intent buildMyDownLoadIntent();
}
