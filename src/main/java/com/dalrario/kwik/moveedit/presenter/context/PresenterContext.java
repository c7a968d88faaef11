package com.dalrario.kwik.moveedit.presenter.context;

import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.moveedit.MoveEditActivity;
import com.dalrario.kwik.mvps.event.EventBus;

/** What the move editor's presenters share: the screen, the preview's editor and their event bus. */
public final class PresenterContext {
  private final MoveEditActivity activity;
  private final MediaEditor editor;
  private final EventBus eventBus;

  public PresenterContext(MoveEditActivity activity, MediaEditor editor, EventBus eventBus) {
    this.activity = activity;
    this.editor = editor;
    this.eventBus = eventBus;
  }

  public MoveEditActivity getMoveEditActivity() {
    return activity;
  }

  public MediaEditor getEditor() {
    return editor;
  }

  public EventBus getEventBus() {
    return eventBus;
  }
}
