// Stand-in for OPPO's push SDK (not served here): the answers to the app's requests.
package com.coloros.mcssdk.callback;

public interface PushCallback {
  /** code 0 with the register id, or another code when registering failed. */
  void onRegister(int code, String registerId);
}
