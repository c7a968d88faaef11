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

/** The app's own types in JSON: a protobuf-nano message (an editor project) as its bytes in base64. */
public class AppTypeAdapterFactory implements TypeAdapterFactory {
  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    if (!MessageNano.class.isAssignableFrom(type.getRawType())) {
      return null;
    }
    Class<? extends MessageNano> messageClass = (Class<? extends MessageNano>) type.getRawType();
    return (TypeAdapter<T>) new TypeAdapter<MessageNano>() {
      @Override
      public void write(JsonWriter out, MessageNano value) throws IOException {
        if (value == null) {
          out.nullValue();
        } else {
          out.value(Base64.encodeToString(MessageNano.toByteArray(value), Base64.NO_WRAP));
        }
      }

      @Override
      public MessageNano read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
          in.nextNull();
          return null;
        }
        try {
          return MessageNano.mergeFrom(messageClass.newInstance(), Base64.decode(in.nextString(), Base64.NO_WRAP));
        } catch (ReflectiveOperationException e) {
          throw new IOException(e);
        }
      }
    };
  }
}
