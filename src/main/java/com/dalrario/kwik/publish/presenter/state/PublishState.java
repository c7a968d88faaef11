/*
 * Mutable holder passed to publish presenters in onBind, carrying the host activity (in a field
 * named fragment), a presenter event bus and a cover helper.
 */
package com.dalrario.kwik.publish.presenter.state;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.kwik.publish.cover.helper.CoverHelper;

public final class PublishState {
  public BaseActivity fragment;
  public EventBus<EventListener<?>> presenters;
  public CoverHelper coverInfo;
}
