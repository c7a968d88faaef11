package com.dalrario.kwik.module.impl.publish;

import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/** The publish screen, opened on an edited project. */
public interface PublishModuleBridge extends ModuleBridge {
  Intent buildPublishIntent(PublishIntentParams params);
}
