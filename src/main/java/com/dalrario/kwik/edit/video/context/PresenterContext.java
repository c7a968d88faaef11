/*
 * Mutable holder for the editing activity, media editor and event bus, which presenters receive
 * when they bind.
 */
package com.dalrario.kwik.edit.video.context;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.EventBus;

public final class PresenterContext {
  public VideoEditActivity activity;
  public MediaEditor editor;
  public EventBus eventBus;
}
