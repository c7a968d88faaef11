package com.dalrario.util;

/** Posted on the default EventBus when the network changes (NetworkTypeMonitorInitModule). */
public final class NetworkChangeEvents {
  private NetworkChangeEvents() {
  }

  public static final class WifiConnected {
  }

  public static final class MobileConnected {
  }

  public static final class Disconnected {
  }
}
