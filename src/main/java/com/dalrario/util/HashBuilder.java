package com.dalrario.util;

import java.util.Arrays;

/**
 * Builds a hashCode from values appended in order, the way Objects.hash does, without the
 * varargs array. Arrays hash by content.
 */
public final class HashBuilder {
  private int hash = 1;

  private HashBuilder() {
  }

  public static HashBuilder create() {
    return new HashBuilder();
  }

  public HashBuilder append(Object value) {
    int valueHash;
    if (value == null) {
      valueHash = 0;
    } else if (value.getClass().isArray()) {
      valueHash = Arrays.deepHashCode(new Object[] {value});
    } else {
      valueHash = value.hashCode();
    }
    hash = 31 * hash + valueHash;
    return this;
  }

  public int build() {
    return hash;
  }
}
