// Stand-in for Firebase Cloud Messaging's service (firebase-messaging, which no registry here
// serves): a plain Service that hands each message intent it is started with to onMessageReceived
// and each new-token intent to onNewToken, as the SDK delivers them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
  /** The action of an intent carrying a message; its extras are the message's data. */
  public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
  /** The action of an intent carrying a new token in its "token" extra. */
  public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && ACTION_MESSAGE.equals(intent.getAction())) {
      onMessageReceived(new RemoteMessage(intent.getExtras()));
    } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
      onNewToken(intent.getStringExtra("token"));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
