package com.dalrario.util;

import java.util.Collection;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }

  /** The array's elements as a new list; null for a null array. */
  public static <T> java.util.List<T> toList(T[] array) {
    return array == null ? null : new java.util.ArrayList<>(java.util.Arrays.asList(array));
  }

  /** True for null, an empty array, an empty collection or an empty map. */
  public static boolean isEmpty(Object value) {
    if (value == null) {
      return true;
    }
    if (value.getClass().isArray()) {
      return java.lang.reflect.Array.getLength(value) == 0;
    }
    if (value instanceof Collection) {
      return ((Collection<?>) value).isEmpty();
    }
    if (value instanceof java.util.Map) {
      return ((java.util.Map<?, ?>) value).isEmpty();
    }
    return false;
  }
}
