// Stand-in for OPPO's push SDK (not served here): a PushCallback that ignores every answer; the app
// overrides the ones it reads.
package com.coloros.mcssdk.callback;

public class PushAdapter implements PushCallback {
  @Override
  public void onRegister(int code, String registerId) {
  }
}
