package com.dalrario.kwik.draft.event;

/** Posted on the default EventBus when a draft is removed. */
public class DraftRemovedEvent {
  public final String draftId;

  public DraftRemovedEvent(String draftId) {
    this.draftId = draftId;
  }
}
