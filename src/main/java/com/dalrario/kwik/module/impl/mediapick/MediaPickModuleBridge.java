package com.dalrario.kwik.module.impl.mediapick;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** The gallery picker of photos and videos. */
public interface MediaPickModuleBridge extends ModuleBridge {
  /**
   * The picker's intent. Started for a result, it hands back RESULT_OK with the picks (an
   * ArrayList of PickedMedia) under Intent.EXTRA_RETURN_RESULT, unless its mode leads on to an editor.
   */
  Intent buildMediaPickIntent(MediaPickIntentParams params);
}
