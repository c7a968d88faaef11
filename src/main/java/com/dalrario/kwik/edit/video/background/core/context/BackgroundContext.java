/*
 * Bundles the background manager, its listener, the edit activity, the media editor and the event
 * bus into one holder; every field is public and null until a caller assigns it.
 */
package com.dalrario.kwik.edit.video.background.core.context;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.background.BackgroundManager;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.EventBus;

public class BackgroundContext {
  public BackgroundManager.BackgroundListener backgroundListener;
  public BackgroundManager backgroundManager;
  public VideoEditActivity activity;
  public MediaEditor mediaEditor;
  public EventBus presenters;
}
