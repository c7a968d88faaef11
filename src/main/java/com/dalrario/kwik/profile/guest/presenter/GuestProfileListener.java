package com.dalrario.kwik.profile.guest.presenter;

import com.dalrario.kwik.entity.QUser;

/** A part of a profile header that only needs the user, not the profile. */
public interface GuestProfileListener {
  void setUser(QUser user);
}
