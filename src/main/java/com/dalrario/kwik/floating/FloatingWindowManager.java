package com.dalrario.kwik.floating;

import java.util.HashMap;
import java.util.Map;

/** Which screens (by name) may show the floating window. */
public final class FloatingWindowManager {
  private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

  private final Map<String, Boolean> enabledPages = new HashMap<>();

  public static FloatingWindowManager getInstance() {
    return INSTANCE;
  }

  public void setFloatingEnabled(String page, boolean enabled) {
    enabledPages.put(page, enabled);
  }
}
