package com.dalrario.retrofit.model;

import java.io.IOException;

import okhttp3.Request;

/**
 * A failed request: the cause is what went wrong, mRequest the request as it was sent.
 */
public class RetrofitException extends IOException {
  public final Request mRequest;

  public RetrofitException(Throwable cause, Request request) {
    super(cause);
    mRequest = request;
  }
}
