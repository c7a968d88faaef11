package com.dalrario.kwik.draft.event;

/** Posted on the default EventBus when a draft is created. */
public class DraftCreatedEvent {
  public final String draftId;

  public DraftCreatedEvent(String draftId) {
    this.draftId = draftId;
  }
}
