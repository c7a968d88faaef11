/*
 * Converts objects to and from JSON bytes with Gson for the message payload classes in this
 * package; any exception is printed and null is returned instead.
 */
package com.dalrario.kwik.module.impl.message.msgtype;

import android.util.Base64;

import com.google.gson.Gson;

/**
 * 实现了JSON序列化和反序列化，并且进行了BASE64的编解码
 */
public final class MsgJsonCodec {
    public static <K> byte[] serialize(K object) {
        try {
            // Encoding to URL-safe Base64 and decoding straight back gives the same bytes, so the
            // result is the JSON text's bytes in the default charset; for example, an object with
            // field x = 1 gives the bytes of {"x":1}.
            return Base64.decode(Base64.encodeToString(new Gson().toJson(object).getBytes(), Base64.URL_SAFE), Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <K> K deserialize(byte[] data, Class cls) {
        try {
            // Base64 decode
            data = Base64.decode(Base64.encodeToString(data, Base64.URL_SAFE), Base64.URL_SAFE);

            String jsonStr = new String(data);
            // The cast is unchecked, so a K that does not match cls escapes this catch and fails
            // as a ClassCastException at the caller.
            return (K) new Gson().fromJson(jsonStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
