package com.dalrario.kwik.event;

import android.util.SparseIntArray;

import org.greenrobot.eventbus.EventBus;

/**
 * The counts of what is new for the user, by key (4: the following feed, 7: notices, 99: messages,
 * 6: official notices).
 * Each change is told on the default EventBus: by setCount as a SettingChangedEvent whose value is 1
 * while the key has a count and 0 once it has none; by an UnreadCountEvent posted here, as that event.
 */
public final class EventCenter {
  private static final EventCenter INSTANCE = new EventCenter();
  private final SparseIntArray counts = new SparseIntArray();

  private EventCenter() {
  }

  public static EventCenter getInstance() {
    return INSTANCE;
  }

  public synchronized int getCount(int key) {
    return counts.get(key);
  }

  /** Sets the count of the key. */
  public void setCount(int key, int count) {
    synchronized (this) {
      counts.put(key, count);
    }
    EventBus.getDefault().post(new SettingChangedEvent(key, count > 0 ? 1 : 0));
  }

  /** What the key counts has been seen: its count goes to 0. */
  public void post(int key) {
    setCount(key, 0);
  }

  /** The kind's unread count is the event's; the event goes on to the screens that show it. */
  public void post(UnreadCountEvent event) {
    synchronized (this) {
      counts.put(event.type, event.count);
    }
    EventBus.getDefault().post(event);
  }
}
