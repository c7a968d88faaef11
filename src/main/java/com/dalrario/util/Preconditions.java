package com.dalrario.util;

/**
 * Argument checks that fail fast.
 */
public final class Preconditions {
  private Preconditions() {
  }

  /** Returns reference, or throws NullPointerException with the message when it is null. */
  public static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
