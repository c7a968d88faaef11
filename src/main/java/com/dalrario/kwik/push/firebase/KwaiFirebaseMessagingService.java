/*
 * Turns Firebase data messages into PushMessageData for the shared push processor under the
 * provider name "firebase", and forwards new tokens to FirebaseTokenHandler.
 */
package com.dalrario.kwik.push.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushProcessor;

public class KwaiFirebaseMessagingService extends FirebaseMessagingService{

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		if(remoteMessage == null || remoteMessage.getData() == null){
			return;
		}
		try {
			// The data map is serialized to JSON and parsed again so Gson maps its string keys
			// onto PushMessageData fields. Any exception prints a stack trace and drops the
			// message.
			String json = new Gson().toJson(remoteMessage.getData());
			Log.d("Firebase", "onMessageReceived " + json);
			PushProcessor.enqueueNotification(
					new Gson().fromJson(json, PushMessageData.class), "firebase");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		FirebaseTokenHandler.onTokenRefresh(token);
	}
}
