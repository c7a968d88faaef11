/*
 * Steps an index forward and wraps to 0 past the last slot; next(1, 3) is 2, next(2, 3) is 0, and
 * size 0 or 1 always gives 0 for a non-negative index.
 */
package com.dalrario.kwik.profile.cache;

public class CyclicIndex {
  public static int next(int index, int size) {
    return index < size - 1 ? index + 1 : 0;
  }
}
