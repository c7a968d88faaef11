package com.dalrario.util;

/** A value a lambda can set for the code around it. */
public final class Ref<T> {
  public T value;
}
