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

  /** array with item added at its end: a new array of item's class (null counts as empty). */
  @SuppressWarnings("unchecked")
  public static <T> T[] appendToArray(T[] array, T item) {
    T[] longer = (T[]) java.lang.reflect.Array.newInstance(
        array != null ? array.getClass().getComponentType() : item.getClass(),
        array == null ? 1 : array.length + 1);
    if (array != null) {
      System.arraycopy(array, 0, longer, 0, array.length);
    }
    longer[longer.length - 1] = item;
    return longer;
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
