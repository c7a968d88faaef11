/*
 * Decides whether a push arrives too soon after the last one that passed. Pushes pinned on top and
 * pushes with skipFrequencyControl always pass. A push inside the interval is stopped unless
 * clickPayload is set. Only a push that passes this check restamps the last push time.
 */
package com.dalrario.kwik.push.core.process.judger;

import com.d.prefs.ModelPreferenceHelper;
import com.d.prefs.PushPreferenceHelper;
import com.dalrario.kwik.push.core.model.PushMessageData;

public final class IntervalJudger implements PushJudger {

  @Override
  public boolean judge(PushMessageData data) {
    // -5 marks a push that is pinned on top
    if (data.headsUp == -5) {
      return false;
    }
    if (data.skipFrequencyControl) {
      return false;
    }
    if (isBlocked(data)) {
      return !data.clickPayload;
    }
    // Only pushes that pass reach this line, so stopped pushes never push the window forward.
    PushPreferenceHelper.setLastPushTime(System.currentTimeMillis());
    return false;
  }

  @Override
  public boolean isBlocked(PushMessageData data) {
    long lastPushTime = PushPreferenceHelper.getLastPushTime();
    // The millisecond gap is compared straight against getPushInterval(). For example, with an
    // interval of 60000 and a last push 30000 ms ago, 30000 < 60000 and the push is blocked.
    return System.currentTimeMillis() - lastPushTime < ModelPreferenceHelper.getPushInterval();
  }
}
