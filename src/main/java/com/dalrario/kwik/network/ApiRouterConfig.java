package com.dalrario.kwik.network;

import com.dalrario.httplog.LoggingCall;
import com.dalrario.httplog.NetworkTimingInterceptor;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.retrofit.RetrofitConfig;
import com.dalrario.retrofit.interceptor.HttpInterceptor;
import com.dalrario.router.RouterCallback;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.router.b.SpecialHostInterceptor;
import com.dalrario.router.b.SslInterceptorInstaller;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * Retrofit config for one route of the app's backend. Services call the route's mock host
 * (RouterManager.buildMockUrl) under "/rest/"; SpecialHostInterceptor swaps in the host the
 * router picks (see ApiHostProvider for the "kwik.api.host" setting). Every request is timed and
 * logged through the event logger.
 */
public class ApiRouterConfig implements RetrofitConfig {
  private static RouterManager routerManager;
  private static OkHttpClient client;

  private final RouterType routerType;
  private final Scheduler scheduler;

  public ApiRouterConfig(RouterType routerType, Scheduler scheduler) {
    this.routerType = routerType;
    this.scheduler = scheduler;
  }

  /** The router shared by all services, built on first use with the app's host provider. */
  public static synchronized RouterManager getRouterManager() {
    if (routerManager == null) {
      routerManager = new RouterManager(AppContext.get(), new ApiHostProvider(),
          EventLogger.getInstance(), new RouterCallback() {});
    }
    return routerManager;
  }

  /** The OkHttp client shared by all services. */
  public static synchronized OkHttpClient getClient() {
    if (client == null) {
      client = new OkHttpClient.Builder()
          .connectTimeout(15, TimeUnit.SECONDS)
          .readTimeout(15, TimeUnit.SECONDS)
          .writeTimeout(15, TimeUnit.SECONDS)
          .addInterceptor(new SpecialHostInterceptor(ApiRouterConfig::getRouterManager))
          .addInterceptor(new SslInterceptorInstaller())
          .addInterceptor(new NetworkTimingInterceptor())
          .addInterceptor(new HttpInterceptor())
          .build();
    }
    return client;
  }

  @Override
  public String buildBaseUrl() {
    return RouterManager.buildMockUrl(routerType) + "/rest/";
  }

  @Override
  public OkHttpClient buildClient() {
    return getClient();
  }

  @Override
  public Scheduler getExecuteScheduler() {
    return scheduler;
  }

  @Override
  public Gson buildGson() {
    return JsonHelper.GSON;
  }

  @Override
  public <T> Call<T> wrapCall(Call<T> call) {
    return new LoggingCall<>(call, (statPackage, sync) -> EventLogger.getInstance().log(statPackage));
  }
}
