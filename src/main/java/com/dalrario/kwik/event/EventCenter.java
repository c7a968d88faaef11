package com.dalrario.kwik.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts of what the user has not seen yet, by kind (4: the following feed, 7: notices, 99:
 * messages, ...). report(kind) says the user has now seen that kind, which clears its count.
 */
public final class EventCenter {
  private static final EventCenter INSTANCE = new EventCenter();
  private final Map<Integer, Integer> counts = new HashMap<>();

  private EventCenter() {
  }

  public static EventCenter getInstance() {
    return INSTANCE;
  }

  public synchronized int getCount(int kind) {
    Integer count = counts.get(kind);
    return count == null ? 0 : count;
  }

  public synchronized void report(int kind) {
    counts.remove(kind);
  }
}
