// Stand-in for Firebase Instance ID (firebase-iid, not served here): this app install's messaging
// token, made once and kept for the process, handed out in a completed Task (play-services-tasks).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  private final String token = "fcm-" + UUID.randomUUID();

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public Task<InstanceIdResult> getInstanceId() {
    return Tasks.forResult(() -> token);
  }
}
