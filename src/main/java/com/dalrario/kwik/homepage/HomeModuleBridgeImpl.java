package com.dalrario.kwik.homepage;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.homepage.language.util.LanguageUtils;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.LanguageNames;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;

/**
 * Home bridge registered in ModuleRegistry under HomePageModuleBridge.
 */
public class HomeModuleBridgeImpl implements HomePageModuleBridge {
  @Override
  public Intent buildHomeIntent(Context context) {
    return new Intent(context, HomeActivity.class);
  }

  @Override
  public String getCurrentSelectedLanguage(LanguageNames names) {
    return LanguageUtils.getDisplayName(names);
  }

  @Override
  public InitModule createHomeInitModule() {
    return new HomeInitModule();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
