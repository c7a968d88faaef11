/*
 * Drops pushes whose messageId matches one of the last ten seen. The ids are kept in a static list
 * that is loaded from preferences when the class loads and written back after each accepted push.
 */
package com.dalrario.kwik.push.core.process.judger;

import com.d.prefs.PushPreferenceHelper;
import com.dalrario.kwik.push.core.model.PushMessageData;

import java.util.ArrayList;
import java.util.List;

public final class RecentIdJudger implements PushJudger {
  private static final int OBSOLETE_COUNT_TRIGGER = 10;
  /**
   * This may be null after loading. judge calls isBlocked before add, and isBlocked replaces null
   * with an empty list.
   */
  private static List<String> sRecentPushUniqueIds = PushPreferenceHelper.getPushUniqueIds();

  @Override
  public boolean judge(PushMessageData data) {
    if (isBlocked(data)) {
      return !data.clickPayload;
    }
    sRecentPushUniqueIds.add(data.messageId);
    // With ten ids stored, adding an eleventh removes index 0, the oldest, so the list never
    // exceeds ten.
    if (sRecentPushUniqueIds.size() > OBSOLETE_COUNT_TRIGGER) {
      sRecentPushUniqueIds.remove(0);
    }
    PushPreferenceHelper.setPushUniqueIds(sRecentPushUniqueIds);
    return false;
  }

  @Override
  public boolean isBlocked(PushMessageData data) {
    if (sRecentPushUniqueIds == null) {
      sRecentPushUniqueIds = new ArrayList<>();
    }
    return sRecentPushUniqueIds.contains(data.messageId);
  }
}
