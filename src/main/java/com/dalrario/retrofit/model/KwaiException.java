package com.dalrario.retrofit.model;

/**
 * An error the server reports in a response body: its result code and message.
 */
public class KwaiException extends Exception {
  private final int mErrorCode;

  public KwaiException(int errorCode, String errorMessage) {
    super(errorMessage);
    mErrorCode = errorCode;
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
