package com.dalrario.kwik.util;

import android.text.TextUtils;

import com.dalrario.kwik.R;
import com.dalrario.retrofit.model.KwaiException;

/**
 * Tells the user why a request failed: the server's message for an error it reported, otherwise
 * that the network failed.
 */
public final class ErrorHandler {
  private ErrorHandler() {
  }

  public static void handle(Throwable throwable) {
    if (throwable instanceof KwaiException && !TextUtils.isEmpty(throwable.getMessage())) {
      ToastUtil.error(throwable.getMessage());
    } else {
      ToastUtil.error(R.string.network_failed_tip);
    }
  }
}
