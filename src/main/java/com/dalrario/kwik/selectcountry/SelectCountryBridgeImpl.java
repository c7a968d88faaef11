package com.dalrario.kwik.selectcountry;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;

/** The country picker bridge. */
public class SelectCountryBridgeImpl implements SelectCountryBridge {
  @Override
  public Intent buildSelectCountryIntent(Activity activity) {
    return new Intent(activity, SelectCountryActivity.class);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
