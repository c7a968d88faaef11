package com.dalrario.retrofit;

import com.google.gson.Gson;

import io.reactivex.Scheduler;
import okhttp3.OkHttpClient;
import retrofit2.Call;

/**
 * What RetrofitFactory needs to build a service: the base URL, the client, the scheduler requests
 * run on, the Gson that reads replies, and a hook that wraps each call (for request logs).
 */
public interface RetrofitConfig {
  String buildBaseUrl();

  OkHttpClient buildClient();

  Scheduler getExecuteScheduler();

  Gson buildGson();

  <T> Call<T> wrapCall(Call<T> call);
}
