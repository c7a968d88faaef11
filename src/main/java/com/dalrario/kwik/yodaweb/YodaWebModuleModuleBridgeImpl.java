package com.dalrario.kwik.yodaweb;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;

/** Opens Yoda web pages in YodaWebActivity. */
public class YodaWebModuleModuleBridgeImpl implements YodaWebModuleBridge {
  @Override
  public Intent buildIntent(String url) {
    return YodaWebActivity.Launcher.newIntent(url);
  }

  /** The Yoda stand-in (stubs/com/kwai/yoda) needs nothing set up at the start. */
  @Override
  public InitModule createInitModule() {
    return new InitModule() {
    };
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
