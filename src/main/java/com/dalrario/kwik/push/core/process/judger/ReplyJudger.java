/*
 * Stops pushes with showType 2 unless clickPayload is set, lets all other show types pass, and
 * does not support isBlocked.
 */
package com.dalrario.kwik.push.core.process.judger;

import com.dalrario.kwik.push.core.model.PushMessageData;

public final class ReplyJudger implements PushJudger {
  @Override
  public boolean judge(PushMessageData data) {
    if (data.showType == 2) {
      return !data.clickPayload;
    }
    return false;
  }

  @Override
  public boolean isBlocked(PushMessageData data) {
    throw new UnsupportedOperationException();
  }
}
