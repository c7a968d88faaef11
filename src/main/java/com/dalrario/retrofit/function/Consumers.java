package com.dalrario.retrofit.function;

import android.util.Log;

import io.reactivex.functions.Consumer;

/** Consumers whose own failures are logged and kept out of the stream they watch. */
public final class Consumers {
  private Consumers() {
  }

  public static <T> Consumer<T> wrap(Consumer<T> consumer) {
    return value -> {
      try {
        consumer.accept(value);
      } catch (Throwable e) {
        Log.w("Consumers", "a consumer failed", e);
      }
    };
  }
}
