// Stand-in for Firebase Cloud Messaging's message (firebase-messaging, not served here): the data
// of one message, read from the extras it is delivered with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final Map<String, String> data = new HashMap<>();

  public RemoteMessage(Bundle extras) {
    if (extras != null) {
      for (String key : extras.keySet()) {
        // The SDK's own fields ("google.*", "gcm.*", "from", "collapse_key") are not message data.
        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
            && !key.equals("collapse_key") && extras.get(key) != null) {
          data.put(key, String.valueOf(extras.get(key)));
        }
      }
    }
  }

  public Map<String, String> getData() {
    return data;
  }
}
