package com.dalrario.kwik.googlemap;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** The map plugin on Google Maps: available when the device has Google Play services. */
public class GoogleMapModuleBridgeImpl implements MapModuleBridge {
  @Override
  public boolean isAvailable() {
    return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContext.get())
        == ConnectionResult.SUCCESS;
  }
}
