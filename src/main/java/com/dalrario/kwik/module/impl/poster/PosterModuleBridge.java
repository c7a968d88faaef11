package com.dalrario.kwik.module.impl.poster;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the poster maker. */
public interface PosterModuleBridge extends ModuleBridge {
  InitModule createPosterInitModule();
}
