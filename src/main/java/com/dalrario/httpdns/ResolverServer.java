package com.dalrario.httpdns;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * The setting that points the HTTP DNS providers at another server: the system property
 * "kwik.httpdns.server" (host:port) sends every provider request there instead of the provider's
 * own address, so that runs and tests stay on this machine. Unset, requests go out as built.
 */
public final class ResolverServer {
  public static final String PROPERTY = "kwik.httpdns.server";

  private ResolverServer() {
  }

  public static Request redirect(Request request) {
    String server = System.getProperty(PROPERTY);
    if (TextUtils.isEmpty(server)) {
      return request;
    }
    HttpUrl target = HttpUrl.parse("http://" + server);
    HttpUrl url = request.url().newBuilder().host(target.host()).port(target.port()).build();
    return request.newBuilder().url(url).build();
  }
}
