package com.dalrario.retrofit.model;

import okhttp3.Response;

/**
 * One parsed API reply: the body the server sent, its result code and error message (the
 * "result" and "error_msg" fields of the reply), and the raw OkHttp response it came in.
 */
public class ApiResponse<T> {
  /** The result code the server sends for a request that worked. */
  public static final int RESULT_OK = 1;

  private final T body;
  private final int resultCode;
  private final String errorMessage;
  private Response raw;

  public ApiResponse(T body, int resultCode, String errorMessage) {
    this.body = body;
    this.resultCode = resultCode;
    this.errorMessage = errorMessage;
  }

  public T body() {
    return body;
  }

  public T getData() {
    return body;
  }

  public int getResultCode() {
    return resultCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /** The OkHttp response this reply came in (its request holds the URL that was called). */
  public Response raw() {
    return raw;
  }

  public void setRaw(Response raw) {
    this.raw = raw;
  }
}
