package com.dalrario.kwik.poster;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;

/** Opens the poster editor, PosterActivity. */
public class PosterModuleBridgeImpl implements PosterModuleBridge {
  @Override
  public Intent buildPosterIntent(PosterIntentParams params) {
    return new Intent(AppContext.get(), PosterActivity.class)
        .putExtra(PosterActivity.KEY_PARAMS, params);
  }

  /** The poster module's step of the app's start; it has no work of its own yet. */
  @Override
  public InitModule createPosterInitModule() {
    return new InitModule() {
    };
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
