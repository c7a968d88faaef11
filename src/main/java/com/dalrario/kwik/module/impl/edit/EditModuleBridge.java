package com.dalrario.kwik.module.impl.edit;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** The video editor: the init module of its stickers. */
public interface EditModuleBridge extends ModuleBridge {
  InitModule createStickerInitModule();
}
