package com.dalrario.kwik.util.json;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Keeps protobuf-nano messages (an editor project) in JSON as their bytes, Base64 encoded, and
 * reads them back with their own parser.
 */
public class GsonAdapter implements TypeAdapterFactory {
  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!MessageNano.class.isAssignableFrom(type.getRawType())) {
      return null;
    }
    Class<T> messageClass = (Class<T>) type.getRawType();
    return new TypeAdapter<T>() {
      @Override
      public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          out.value(Base64.encodeToString(MessageNano.toByteArray((MessageNano) value), Base64.NO_WRAP));
        }
      }

      @Override
      public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          return null;
        }
        try {
          T message = messageClass.getDeclaredConstructor().newInstance();
          return (T) MessageNano.mergeFrom((MessageNano) message, Base64.decode(in.nextString(), Base64.NO_WRAP));
        } catch (ReflectiveOperationException e) {
          throw new IOException("can't make a " + messageClass, e);
        }
      }
    };
  }
}
