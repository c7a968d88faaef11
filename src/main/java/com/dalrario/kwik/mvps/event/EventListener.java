package com.dalrario.kwik.mvps.event;

/** Receives the events of one type posted on an {@link EventBus}. */
public interface EventListener<E> {
  void onEvent(E event);
}
