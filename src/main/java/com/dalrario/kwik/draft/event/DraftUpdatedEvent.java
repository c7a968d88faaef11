package com.dalrario.kwik.draft.event;

/** Posted on the default EventBus when a draft is updated. */
public class DraftUpdatedEvent {
  public final String draftId;

  public DraftUpdatedEvent(String draftId) {
    this.draftId = draftId;
  }
}
