package com.dalrario.kwik.moveguide;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;

/** The move guide: its config refreshed at the app's start. */
public class MoveGuideModuleBridgeImpl implements MoveGuideModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public InitModule createMoveImageGuideInitModule() {
    return new MoveGuideInitModule();
  }
}
