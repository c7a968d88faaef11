package com.dalrario.kwik.helper.error;

import com.dalrario.retrofit.model.KwaiException;
import com.dalrario.util.StringUtils;

import retrofit2.HttpException;

/** The code (as text) and message an error carries: the server's result code, else the HTTP status. */
public final class ErrorUtils {
  private ErrorUtils() {
  }

  public static String getErrorCode(Throwable error) {
    if (error instanceof KwaiException) {
      return String.valueOf(((KwaiException) error).getErrorCode());
    }
    if (error instanceof HttpException) {
      return String.valueOf(((HttpException) error).code());
    }
    return "0";
  }

  public static String getErrorMessage(Throwable error) {
    return error == null ? "" : StringUtils.emptyIfNull(error.getMessage());
  }
}
