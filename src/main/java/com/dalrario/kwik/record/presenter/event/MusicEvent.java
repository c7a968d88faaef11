package com.dalrario.kwik.record.presenter.event;

/** The recording's music changed: 1 set, 2 removed. */
public class MusicEvent {
  public final int type;

  public MusicEvent(int type) {
    this.type = type;
  }
}
