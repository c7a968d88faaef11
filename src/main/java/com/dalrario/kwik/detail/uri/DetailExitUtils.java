package com.dalrario.kwik.detail.uri;

import com.dalrario.kwik.module.impl.detail.DetailArgHolder;

/** The transition a detail screen opens and closes with. */
public final class DetailExitUtils {
  private DetailExitUtils() {
  }

  /** The anim resource of the holder's transition; 0, none, as no holder asks for one. */
  public static int getTransitionAnimation(DetailArgHolder holder) {
    return 0;
  }
}
