package com.dalrario.kwik.module.impl.publish;

import android.content.Intent;

/** Reads what the publish screen hands back to the screens that led to it. */
public final class PublishIntentParser {
  private PublishIntentParser() {
  }

  /**
   * Whether the data is the publish screen's own result: the work was posted ("post") or saved as
   * a draft ("draft"), so the screens that led to it close.
   */
  public static boolean isPublishResult(Intent data) {
    if (data == null) {
      return false;
    }
    String result = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
    return "post".equals(result) || "draft".equals(result);
  }
}
