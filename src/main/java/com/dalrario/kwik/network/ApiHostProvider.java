package com.dalrario.kwik.network;

import android.text.TextUtils;

import com.dalrario.router.RouterType;
import com.dalrario.router.d.RouterHostProvider;

import javax.net.ssl.SSLSocketFactory;

/**
 * The app's RouterHostProvider. The system property "kwik.api.host" (host:port) sends every route
 * to that host over plain HTTP, so runs and tests point the API at a server of their choosing
 * (e.g. 127.0.0.1:8080). When it is unset the router's own host lists decide.
 */
public class ApiHostProvider implements RouterHostProvider {
  public static final String API_HOST_PROPERTY = "kwik.api.host";

  @Override
  public String getHost(RouterType routerType) {
    return System.getProperty(API_HOST_PROPERTY);
  }

  @Override
  public boolean isSslEnabled(RouterType routerType) {
    if (!TextUtils.isEmpty(System.getProperty(API_HOST_PROPERTY))) {
      return false;
    }
    return routerType.getImpl().secure;
  }

  @Override
  public SSLSocketFactory getSslSocketFactory(RouterType routerType, String url) {
    return null;
  }
}
