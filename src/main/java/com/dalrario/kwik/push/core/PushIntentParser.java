/*
 * Turns push intent extras into a PushMessageData and enqueues it as a clicked notification. Every
 * extra is copied into a JSONObject, and Gson maps that JSON onto the model. The provider is read
 * from the server key, which is itself a JSON string. An intent without a server key extra, or a
 * server key without a provider, is rejected with false.
 */
package com.dalrario.kwik.push.core;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushProcessor;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushIntentParser {
  public static boolean processPushIntent(Intent intent) {
    PushMessageData data = parseMessageData(intent);
    if (data == null) {
      return false;
    }

    // Marked as a click payload before enqueueing.
    data.clickPayload = true;

    // A null, malformed or provider-less server key gives null here, and nothing is enqueued.
    String provider = extractProvider(data.serverKey);
    if (provider == null) {
      return false;
    }

    PushProcessor.enqueueNotification(data, provider);
    return true;
  }

  public static boolean hasServerKey(Intent intent) {
    Bundle bundle = intent.getExtras();
    return bundle != null && bundle.containsKey("server_key");
  }

  static PushMessageData parseMessageData(Intent intent) {
    // The server key extra is required; without it no parsing is attempted.
    if (!hasServerKey(intent)) {
      return null;
    }
    Bundle bundle = intent.getExtras();


    JSONObject jsonObject = new JSONObject();
    for (String key : bundle.keySet()) {
      try {
        // Values that JSONObject refuses are skipped, so one bad extra does not drop the message.
        jsonObject.put(key, bundle.get(key));
      } catch (JSONException ignored) {
      }
    }

    String data = String.valueOf(jsonObject);
    return new Gson().fromJson(data, PushMessageData.class);
  }

  private static String extractProvider(String serverKey) {
    String provider = null;
    try {
      // Any failure, including a null argument or a missing provider key, leaves provider null.
      JSONObject jsonObject = new JSONObject(serverKey);
      provider = jsonObject.getString("provider");
    } catch (Exception ignored) {
    }

    return provider;
  }
}
