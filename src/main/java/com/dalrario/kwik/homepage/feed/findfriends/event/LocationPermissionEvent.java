package com.dalrario.kwik.homepage.feed.findfriends.event;

/** Whether fine location is held, posted once the find-friends prompt has its answer. */
public class LocationPermissionEvent {
  public final boolean granted;

  public LocationPermissionEvent(boolean granted) {
    this.granted = granted;
  }
}
