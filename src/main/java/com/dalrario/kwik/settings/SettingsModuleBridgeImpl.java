package com.dalrario.kwik.settings;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;

/** The settings bridge: the bind-phone screen and its prompt at the start. */
public class SettingsModuleBridgeImpl implements SettingsModuleBridge {
  @Override
  public Intent buildBindPhoneIntent(Activity activity, String phone) {
    return new Intent(activity, BindPhoneActivity.class).putExtra(BindPhoneActivity.EXTRA_PHONE, phone);
  }

  @Override
  public InitModule createBindPhonePromptModule() {
    return new BindPhonePromptModule();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
