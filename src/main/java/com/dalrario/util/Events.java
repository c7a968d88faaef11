package com.dalrario.util;

/** App-wide events on the default EventBus: shown data changed, or is to be loaded again. */
public final class Events {
  private Events() {
  }

  public static class ChangeEvent {
  }

  public static class RefreshEvent {
  }
}
