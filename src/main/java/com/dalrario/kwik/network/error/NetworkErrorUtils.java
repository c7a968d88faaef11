package com.dalrario.kwik.network.error;

import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.util.UrlUtils;

import okhttp3.Request;
import retrofit2.HttpException;

/** Where a failed request went: its host and, when the host is an address, its IP ("" unknown). */
public final class NetworkErrorUtils {
  private NetworkErrorUtils() {
  }

  public static String getHost(Throwable error) {
    Request request = requestOf(error);
    return request == null ? "" : request.url().host();
  }

  public static String getIp(Throwable error) {
    Request request = requestOf(error);
    return request == null ? "" : UrlUtils.getIpAddress(request.url().toString());
  }

  private static Request requestOf(Throwable error) {
    if (error instanceof RetrofitException) {
      return ((RetrofitException) error).mRequest;
    }
    if (error instanceof HttpException && ((HttpException) error).response() != null) {
      return ((HttpException) error).response().raw().request();
    }
    return null;
  }
}
