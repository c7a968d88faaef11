/*
 * Caps pinned-on-top pushes (headsUp -5) at two per calendar day, counted in preferences. A push
 * over the cap is not stopped: it is demoted to headsUp -2, reported, and judge still returns
 * false. An accepted pinned push either starts a new day's count at 1 or adds one to today's
 * count.
 */
package com.dalrario.kwik.push.core.process.judger;

import com.d.prefs.PushPreferenceHelper;
import com.dalrario.kwik.push.core.model.PushMessageData;
import com.dalrario.kwik.push.core.process.PushStatistics;
import com.dalrario.kwik.util.DateUtil;

import java.util.Date;

public final class TopFrequencyJudger implements PushJudger {

  @Override
  public boolean judge(PushMessageData data) {
    // only pushes pinned on top (-5) are counted here
    if (data.headsUp != -5) {
      return false;
    }
    if (isBlocked(data)) {
      // The push goes on as a regular push rather than being dropped.
      data.headsUp = -2;
      PushStatistics.reportReceived(data, "put_on_top_freq_control");
      return false;
    }
    long lastTopTime = PushPreferenceHelper.getLastTopPushMessageTime();
    // The stored time changes only when the day changes, so it marks the first pinned push of the
    // current day.
    if (!DateUtil.isSameDay(new Date(lastTopTime), new Date(System.currentTimeMillis()))) {
      PushPreferenceHelper.setLastTopPushMessageTime(System.currentTimeMillis());
      PushPreferenceHelper.setTopPushShowCount(1);
    } else {
      PushPreferenceHelper.setTopPushShowCount(PushPreferenceHelper.getTopPushShowCount() + 1);
    }
    return false;
  }

  @Override
  public boolean isBlocked(PushMessageData data) {
    long lastPushTime = PushPreferenceHelper.getLastTopPushMessageTime();
    if (!DateUtil.isSameDay(new Date(lastPushTime), new Date(System.currentTimeMillis()))) {
      return false;
    }
    // A stored time from another day means the count belongs to that day and is ignored. For
    // example, after two pinned pushes today the count is 2, so the third is demoted.
    return PushPreferenceHelper.getTopPushShowCount() >= 2;
  }
}
