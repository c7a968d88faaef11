/*
 * Stops pushes with showType 1 unless clickPayload is set, logging their message id. Every other
 * show type passes, and isBlocked is not supported.
 */
package com.dalrario.kwik.push.core.process.judger;

import android.util.Log;

import com.dalrario.kwik.push.core.model.PushMessageData;

public final class UnlockJudger implements PushJudger {

  @Override
  public boolean judge(PushMessageData data) {
    if (data.showType == 1) {
      Log.i("PushUnlockJudger", "unlock: " + data.messageId);
      return !data.clickPayload;
    }
    return false;
  }

  @Override
  public boolean isBlocked(PushMessageData data) {
    throw new UnsupportedOperationException();
  }
}
