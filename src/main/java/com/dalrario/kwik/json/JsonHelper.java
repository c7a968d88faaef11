package com.dalrario.kwik.json;

import com.dalrario.kwik.entity.UserCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * The app's shared Gson. Models that implement UserCallback are checked after they are read: a
 * list drops the items whose isAllowed() is false, and each object read gets onReset().
 */
public final class JsonHelper {
  public static final Gson GSON =
      new GsonBuilder().registerTypeAdapterFactory(new CallbackAdapterFactory()).create();

  private JsonHelper() {
  }

  private static final class CallbackAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
      Class<? super T> raw = type.getRawType();
      if (UserCallback.class.isAssignableFrom(raw)) {
        return afterRead(delegate, value -> ((UserCallback) value).onReset());
      }
      if (Collection.class.isAssignableFrom(raw) && type.getType() instanceof ParameterizedType) {
        Type element = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
        if (element instanceof Class && UserCallback.class.isAssignableFrom((Class<?>) element)) {
          return afterRead(delegate, value -> ((Collection<?>) value)
              .removeIf(item -> item == null || !((UserCallback) item).isAllowed()));
        }
      }
      return delegate;
    }

    /** Reads with the delegate, then hands each value read (not null) to the check. */
    private static <T> TypeAdapter<T> afterRead(TypeAdapter<T> delegate, Consumer<T> check) {
      return new TypeAdapter<T>() {
        @Override
        public void write(JsonWriter out, T value) throws IOException {
          delegate.write(out, value);
        }

        @Override
        public T read(JsonReader in) throws IOException {
          T value = delegate.read(in);
          if (value != null) {
            check.accept(value);
          }
          return value;
        }
      };
    }
  }
}
