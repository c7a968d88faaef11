/*
 * Immutable event carrying whether fine-location permission is held; LocationPresenter both posts
 * and receives it.
 */
package com.dalrario.kwik.publish.presenter.event;

public class LocationEvent {
  public final boolean granted;

  public LocationEvent(boolean granted) {
    this.granted = granted;
  }
}
