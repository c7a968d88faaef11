package com.dalrario.kwik.module.impl.mv.preview;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the MV template screens. */
public interface MVPreviewModuleBridge extends ModuleBridge {
  InitModule createInitModule();
}
