package com.dalrario.kwik.feedoperator.download;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.util.ToastUtil;

/** Tells the user that a download has started. */
public final class OperatorRefresher {
  private OperatorRefresher() {
  }

  public static void refresh(BaseActivity activity) {
    ToastUtil.normal(R.string.downloading_ellipsis);
  }
}
