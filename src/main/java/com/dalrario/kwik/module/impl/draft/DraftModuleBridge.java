package com.dalrario.kwik.module.impl.draft;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the drafts. */
public interface DraftModuleBridge extends ModuleBridge {
  InitModule createInitModule();
}
