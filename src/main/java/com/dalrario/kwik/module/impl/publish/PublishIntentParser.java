package com.dalrario.kwik.module.impl.publish;

import android.content.Intent;

/** Reads what the publish screen hands back: "post" once it posted, "draft" once it saved a draft. */
public final class PublishIntentParser {
  private PublishIntentParser() {
  }

  /** Whether the screen posted the video or kept it as a draft (either ends the edit). */
  public static boolean isPublishResult(Intent data) {
    String result = data == null ? null : data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
    return "post".equals(result) || "draft".equals(result);
  }

  /** Whether the screen posted the video. */
  public static boolean isPublishSuccess(Intent data) {
    return data != null && "post".equals(data.getStringExtra(Intent.EXTRA_RETURN_RESULT));
  }

  /** Whether the screen was left with neither a post nor a draft. */
  public static boolean isPublishCanceled(Intent data) {
    return !isPublishResult(data);
  }

  /** Whether the screen kept the video as a draft. */
  public static boolean hasDraftResult(Intent data) {
    return data != null && "draft".equals(data.getStringExtra(Intent.EXTRA_RETURN_RESULT));
  }

  /** The id of the draft the screen kept the work in (in EXTRA_TEXT), or null. */
  public static String getDraftId(Intent data) {
    return data.getStringExtra(Intent.EXTRA_TEXT);
  }
}
