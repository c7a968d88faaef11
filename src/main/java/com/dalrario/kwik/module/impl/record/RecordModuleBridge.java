package com.dalrario.kwik.module.impl.record;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the camera. */
public interface RecordModuleBridge extends ModuleBridge {
  InitModule createRecordInitModule();
}
