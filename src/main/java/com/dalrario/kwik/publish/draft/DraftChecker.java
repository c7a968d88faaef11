package com.dalrario.kwik.publish.draft;

import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;

public final class DraftChecker {
  public static boolean isDraftUrl(BaseActivity baseActivity) {
    String url = baseActivity.getUrl();
    return !TextUtils.isEmpty(url) && url.startsWith("ks://draft");
  }
}
