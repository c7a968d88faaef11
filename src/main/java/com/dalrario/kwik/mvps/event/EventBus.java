package com.dalrario.kwik.mvps.event;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A small synchronous event bus shared by the presenters of one screen. A listener receives the
 * events whose class is the type argument it gives {@link EventListener} (or a subclass of it).
 *
 * @param <L> the listeners it takes
 */
public class EventBus<L extends EventListener<?>> {
  private final List<EventListener> listeners = new ArrayList<>();
  private final List<Class<?>> eventTypes = new ArrayList<>();

  public void register(EventListener<?> listener) {
    listeners.add(listener);
    eventTypes.add(eventTypeOf(listener.getClass()));
  }

  public void unregister(EventListener<?> listener) {
    int index = listeners.indexOf(listener);
    if (index >= 0) {
      listeners.remove(index);
      eventTypes.remove(index);
    }
  }

  @SuppressWarnings("unchecked")
  public void post(Object event) {
    // A copy, so listeners may register or unregister while the event is delivered.
    List<EventListener> targets = new ArrayList<>();
    for (int i = 0; i < listeners.size(); i++) {
      if (eventTypes.get(i).isInstance(event)) {
        targets.add(listeners.get(i));
      }
    }
    for (EventListener listener : targets) {
      listener.onEvent(event);
    }
  }

  public void clear() {
    listeners.clear();
    eventTypes.clear();
  }

  private static Class<?> eventTypeOf(Class<?> listenerClass) {
    for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Type type : c.getGenericInterfaces()) {
        if (type instanceof ParameterizedType
            && ((ParameterizedType) type).getRawType() == EventListener.class) {
          Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
          if (arg instanceof Class) {
            return (Class<?>) arg;
          }
          if (arg instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) arg).getRawType();
          }
        }
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw instanceof Class && raw != EventListener.class) {
          Class<?> found = eventTypeOf((Class<?>) raw);
          if (found != Object.class) {
            return found;
          }
        }
      }
    }
    return Object.class;
  }
}
