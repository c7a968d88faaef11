package com.dalrario.kwik.event;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's unread counts by kind: each kind's count is the one its last UnreadCountEvent gave.
 * The event then goes on to the default EventBus for the screens that show the count.
 */
public final class EventCenter {
  private static final EventCenter INSTANCE = new EventCenter();
  private final Map<Integer, Integer> counts = new HashMap<>();

  private EventCenter() {
  }

  public static EventCenter getInstance() {
    return INSTANCE;
  }

  public void post(UnreadCountEvent event) {
    synchronized (counts) {
      counts.put(event.type, event.count);
    }
    EventBus.getDefault().post(event);
  }

  /** The unread count of the kind; 0 before any was posted. */
  public int getCount(int type) {
    synchronized (counts) {
      Integer count = counts.get(type);
      return count == null ? 0 : count;
    }
  }
}
