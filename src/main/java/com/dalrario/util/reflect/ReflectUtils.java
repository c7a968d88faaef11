package com.dalrario.util.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name, private or final ones included, searching the object's class
 * and then its superclasses.
 */
public final class ReflectUtils {
  private ReflectUtils() {
  }

  /** Returns null when the field is missing or can't be read. */
  public static Object getFieldValue(Object target, String name) {
    Field field = findField(target.getClass(), name);
    if (field == null) {
      return null;
    }
    try {
      return field.get(target);
    } catch (IllegalAccessException e) {
      return null;
    }
  }

  /** Returns false when the field is missing or can't be written. */
  public static boolean setFieldValue(Object target, String name, Object value) {
    Field field = findField(target.getClass(), name);
    if (field == null) {
      return false;
    }
    try {
      field.set(target, value);
      return true;
    } catch (IllegalAccessException e) {
      return false;
    }
  }

  private static Field findField(Class<?> type, String name) {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // try the superclass
      } catch (RuntimeException e) {
        return null;
      }
    }
    return null;
  }
}
