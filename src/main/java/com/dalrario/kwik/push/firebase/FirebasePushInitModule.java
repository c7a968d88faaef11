/*
 * At application start, asks Firebase for the instance ID asynchronously. When the task succeeds,
 * its token goes to FirebaseTokenHandler, which starts a forced registration broadcast; a failed
 * task is only logged.
 */
package com.dalrario.kwik.push.firebase;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dalrario.kwik.init.InitModule;

public class FirebasePushInitModule extends InitModule {

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> handleInstanceId(task));
    }

    private static void handleInstanceId(Task task) {
        if (!task.isSuccessful()) {
            Log.d("Firebase", "getInstanceId failed", task.getException());
            return;
        }

        FirebaseTokenHandler.onTokenRefresh(((InstanceIdResult) task.getResult()).getToken());
    }
}
