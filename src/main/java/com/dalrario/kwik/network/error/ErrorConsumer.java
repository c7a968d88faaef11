package com.dalrario.kwik.network.error;

import com.dalrario.kwik.util.ErrorHandler;

import io.reactivex.functions.Consumer;

/**
 * The error callback of a request: the error reaches onError, which tells the user; subclasses
 * add what their screen undoes on a failure.
 */
public class ErrorConsumer implements Consumer<Object> {
  @Override
  public void accept(Object error) {
    onError((Throwable) error);
  }

  public void onError(Throwable throwable) {
    ErrorHandler.handle(throwable);
  }
}
