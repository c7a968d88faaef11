package com.dalrario.kwik.record.presenter.model;

import com.dalrario.kwik.camerasdk.CameraManager;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.record.timeline.MusicTimeline;

/** What the record screen's presenters share: its activity, camera, music and event bus. */
public class PresenterModel {
  public final RecordActivity activity;
  public final CameraManager cameraManager;
  public final MusicTimeline timeline;
  public final EventBus eventBus;

  public PresenterModel(RecordActivity activity, CameraManager cameraManager, MusicTimeline timeline,
      EventBus eventBus) {
    this.activity = activity;
    this.cameraManager = cameraManager;
    this.timeline = timeline;
    this.eventBus = eventBus;
  }
}
