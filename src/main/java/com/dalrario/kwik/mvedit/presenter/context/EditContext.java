/*
 * Groups the event bus, media editor, hosting fragment and activity that edit presenters reach
 * through one shared object.
 */
package com.dalrario.kwik.mvedit.presenter.context;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.mvps.event.EventListener;

public final class EditContext {
  public EventBus eventBus;
  public MediaEditor mediaEditor;
  public BaseFragment fragment;
  public BaseActivity activity;
}
