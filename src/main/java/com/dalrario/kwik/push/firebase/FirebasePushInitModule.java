package com.dalrario.kwik.push.firebase;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalrario.kwik.init.InitModule;

public class FirebasePushInitModule extends InitModule {

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);

        // Asks for the current token at startup, because onNewToken only fires when the token
        // changes.
        FirebaseInstanceId.a().d().a(task -> handleInstanceId(task));
    }

    private static void handleInstanceId(Task task) {
        // A failure is only logged; nothing retries here.
        if (!task.b()) {
            Log.d("Firebase", "getInstanceId failed", task.e());
            return;
        }

        FirebaseTokenHandler.onTokenRefresh(((InstanceIdResult) task.d()).a());
    }
}
