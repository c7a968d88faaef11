package com.dalrario.kwik.module.impl.poster;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Opens the poster editor: a template picked from the list, or a poster draft again. */
public interface PosterModuleBridge extends ModuleBridge {
  Intent buildPosterIntent(PosterIntentParams params);

  InitModule createPosterInitModule();
}
