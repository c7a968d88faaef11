package com.dalrario.kwik.module.impl.selectcountry;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.module.impl.ModuleBridge;

/**
 * Bridge to the country picker. Its result carries the picked country's calling code, with its
 * "+", under "COUNTRY_CODE".
 */
public interface SelectCountryBridge extends ModuleBridge {
  Intent buildSelectCountryIntent(Activity activity);
}
