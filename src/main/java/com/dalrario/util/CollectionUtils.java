package com.dalrario.util;

import java.util.Collection;

public final class CollectionUtils {
  private CollectionUtils() {
  }

  public static boolean isEmpty(Collection<?> collection) {
    return collection == null || collection.isEmpty();
  }
}
