package com.dalrario.kwik.publish;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs the publish tasks; listeners hear how they end. */
public final class PublishManager {
  private static final PublishManager INSTANCE = new PublishManager();
  private final List<PublishListener> listeners = new CopyOnWriteArrayList<>();

  private PublishManager() {
  }

  public static PublishManager getInstance() {
    return INSTANCE;
  }

  public void addListener(PublishListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PublishListener listener) {
    listeners.remove(listener);
  }

  /** Hears the publish tasks. */
  public interface PublishListener {
    /** The task's work is published. */
    default void onSuccess(PublishTask task) {
    }
  }
}
