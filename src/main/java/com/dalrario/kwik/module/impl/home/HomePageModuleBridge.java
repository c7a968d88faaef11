package com.dalrario.kwik.module.impl.home;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.LanguageNames;
import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the home screen: its Intent and the display name of server-given names in the
 * current language.
 */
public interface HomePageModuleBridge extends ModuleBridge {
  Intent buildHomeIntent(Context context);

  String getCurrentSelectedLanguage(LanguageNames names);

  /** Home's part of the start. */
  InitModule createHomeInitModule();
}
