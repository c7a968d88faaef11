package com.dalrario.kwik.draft.event;

/** A draft was deleted. */
public class DraftRemovedEvent {
  public final String draftId;

  public DraftRemovedEvent(String draftId) {
    this.draftId = draftId;
  }
}
