package com.dalrario.kwik.api;

import com.dalrario.httpdns.DnsResolver;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.network.ApiRouterConfig;
import com.dalrario.retrofit.RetrofitFactory;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.router.RouterType;

/**
 * The app's general backend client: its Retrofit service, the DNS pre-resolution of CDN hosts and
 * the report of failed uploads to the router.
 */
public final class ApiClient {
  private ApiClient() {
  }

  public static ApiService getService() {
    return ServiceHolder.service;
  }

  /** The HTTP DNS resolver of the CDN hosts, made on first use. */
  public static DnsResolver getDnsResolver() {
    return ResolverHolder.resolver;
  }

  /** Starts a background lookup of host unless its addresses are cached already. */
  public static void resolveHost(String host) {
    ResolverHolder.resolver.resolveHost(host);
  }

  /** An upload timed out or got a 502: the router tests the upload hosts again. */
  public static void onRequestFailed() {
    ApiRouterConfig.getRouterManager().refreshUploadRoute();
  }

  /** Built on the first getService call; class initialisation makes that happen once. */
  private static class ServiceHolder {
    static final ApiService service =
        RetrofitFactory.newBuilder(new ApiRouterConfig(RouterType.API, RxSchedulers.NETWORKING))
            .build().create(ApiService.class);
  }

  private static class ResolverHolder {
    static final DnsResolver resolver = new DnsResolver(AppContext.get(), EventLogger.getInstance());
  }
}
