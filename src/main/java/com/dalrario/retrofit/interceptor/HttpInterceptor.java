package com.dalrario.retrofit.interceptor;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request with its response code and time.
 */
public class HttpInterceptor implements Interceptor {
  private static final String TAG = "HttpInterceptor";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    long start = SystemClock.elapsedRealtime();
    try {
      Response response = chain.proceed(request);
      Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " in "
          + (SystemClock.elapsedRealtime() - start) + "ms");
      return response;
    } catch (IOException e) {
      Log.d(TAG, request.method() + " " + request.url() + " failed: " + e);
      throw e;
    }
  }
}
