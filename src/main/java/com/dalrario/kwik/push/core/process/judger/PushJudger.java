/*
 * judge returns true for a push the filter stops and may record state, while isBlocked only tests
 * the condition or throws where unsupported.
 */
package com.dalrario.kwik.push.core.process.judger;

import com.dalrario.kwik.push.core.model.PushMessageData;

public interface PushJudger {
  boolean judge(PushMessageData data);

  boolean isBlocked(PushMessageData data);
}
