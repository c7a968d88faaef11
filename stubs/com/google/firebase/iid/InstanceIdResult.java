// Stand-in for Firebase Instance ID's result (firebase-iid, not served here): the device's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
  String getToken();
}
