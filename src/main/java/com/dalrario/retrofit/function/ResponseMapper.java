package com.dalrario.retrofit.function;

import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.model.KwaiException;

import io.reactivex.functions.Function;

/**
 * Unwraps an ApiResponse: its body when the server's result code says the request worked,
 * otherwise a KwaiException with that code and the server's message.
 */
public class ResponseMapper<T> implements Function<ApiResponse<T>, T> {
  @Override
  public T apply(ApiResponse<T> response) throws Exception {
    if (response.getResultCode() != ApiResponse.RESULT_OK) {
      throw new KwaiException(response.getResultCode(), response.getErrorMessage());
    }
    return response.body();
  }
}
