package com.dalrario.kwik.module.impl.settings;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the settings screens. */
public interface SettingsModuleBridge extends ModuleBridge {
  /** The screen binding a phone number to the account; phone is the number to start from (may be null). */
  Intent buildBindPhoneIntent(Activity activity, String phone);

  /** The start's module that asks a signed-in user without a phone number to bind one. */
  InitModule createBindPhonePromptModule();
}
