package com.dalrario.kwik.profile.guest.tab;

/** The list of a profile tab, locked (empty) while the user's posts are hidden from the viewer. */
public interface GuestEditTab {
  void setLocked(boolean locked);

  /** Tells the tab's list that its items changed. */
  void notifyChanged();
}
