package com.dalrario.kwik.module.impl.mediapick;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the gallery picker. The picker's result carries the picked media (PickedMedia) as a
 * list under Intent.EXTRA_RETURN_RESULT.
 */
public interface MediaPickModuleBridge extends ModuleBridge {
  Intent buildMediaPickIntent(MediaPickIntentParams params);
}
