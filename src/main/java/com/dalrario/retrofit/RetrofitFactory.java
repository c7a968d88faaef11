package com.dalrario.retrofit;

import com.dalrario.retrofit.model.ApiResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit instances from a RetrofitConfig. Service methods return
 * Observable&lt;ApiResponse&lt;T&gt;&gt;: the reply is read as T, its "result" and "error_msg"
 * fields become the ApiResponse's result code and message, and raw() is the OkHttp response.
 * Requests run on the config's scheduler.
 */
public final class RetrofitFactory {
  private RetrofitFactory() {
  }

  public static Retrofit.Builder newBuilder(RetrofitConfig config) {
    Gson gson = config.buildGson();
    return new Retrofit.Builder()
        .baseUrl(config.buildBaseUrl())
        .client(config.buildClient())
        .addCallAdapterFactory(new ApiCallAdapterFactory(config))
        // service methods returning Observable<T> of a reply read whole as T
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(config.getExecuteScheduler()))
        .addConverterFactory(new ApiResponseConverterFactory(gson))
        .addConverterFactory(GsonConverterFactory.create(gson));
  }

  /** Reads a reply into ApiResponse&lt;T&gt;, T parsed from the whole JSON object. */
  static final class ApiResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    ApiResponseConverterFactory(Gson gson) {
      this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
        Type type, Annotation[] annotations, Retrofit retrofit) {
      if (getRawType(type) != ApiResponse.class || !(type instanceof ParameterizedType)) {
        return null;
      }
      final Type bodyType = getParameterUpperBound(0, (ParameterizedType) type);
      return (Converter<ResponseBody, ApiResponse<?>>) value -> {
        try {
          JsonElement json = new JsonParser().parse(value.charStream());
          int result = ApiResponse.RESULT_OK;
          String message = null;
          if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("result") && !object.get("result").isJsonNull()) {
              result = object.get("result").getAsInt();
            }
            if (object.has("error_msg") && !object.get("error_msg").isJsonNull()) {
              message = object.get("error_msg").getAsString();
            }
          }
          Object body = gson.fromJson(json, TypeToken.get(bodyType).getType());
          return new ApiResponse<>(body, result, message);
        } finally {
          value.close();
        }
      };
    }
  }

  /**
   * Serves Observable&lt;ApiResponse&lt;T&gt;&gt; service methods: the call (wrapped by the
   * config) runs on the config's scheduler, and raw() is set from the HTTP response.
   */
  static final class ApiCallAdapterFactory extends CallAdapter.Factory {
    private final RetrofitConfig config;
    private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.create();

    ApiCallAdapterFactory(RetrofitConfig config) {
      this.config = config;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
      if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
        return null;
      }
      final Type itemType = getParameterUpperBound(0, (ParameterizedType) returnType);
      if (getRawType(itemType) != ApiResponse.class) {
        return null;
      }
      Type responseType = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
          return new Type[] {itemType};
        }

        @Override
        public Type getRawType() {
          return Response.class;
        }

        @Override
        public Type getOwnerType() {
          return null;
        }
      };
      Type observableType = new ParameterizedType() {
        @Override
        public Type[] getActualTypeArguments() {
          return new Type[] {responseType};
        }

        @Override
        public Type getRawType() {
          return Observable.class;
        }

        @Override
        public Type getOwnerType() {
          return null;
        }
      };
      @SuppressWarnings("unchecked")
      final CallAdapter<Object, Observable<Response<ApiResponse<?>>>> delegate =
          (CallAdapter<Object, Observable<Response<ApiResponse<?>>>>)
              rx.get(observableType, annotations, retrofit);
      return new CallAdapter<Object, Observable<ApiResponse<?>>>() {
        @Override
        public Type responseType() {
          return itemType;
        }

        @Override
        public Observable<ApiResponse<?>> adapt(Call<Object> call) {
          return delegate.adapt(config.wrapCall(call))
              .<ApiResponse<?>>map(response -> {
                if (!response.isSuccessful() || response.body() == null) {
                  throw new HttpException(response);
                }
                ApiResponse<?> body = response.body();
                body.setRaw(response.raw());
                return body;
              })
              .subscribeOn(config.getExecuteScheduler());
        }
      };
    }
  }
}
