package com.dalrario.kwik.profile.guest;

import com.dalrario.kwik.entity.QUser;

/** A tab of a profile page, told the user once the profile has arrived. */
public interface GuestTabPage {
  void setUser(QUser user);
}
