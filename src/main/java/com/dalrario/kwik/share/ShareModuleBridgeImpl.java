package com.dalrario.kwik.share;

import com.dalrario.kwik.module.impl.share.ShareModuleBridge;

public class ShareModuleBridgeImpl implements ShareModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }
}
