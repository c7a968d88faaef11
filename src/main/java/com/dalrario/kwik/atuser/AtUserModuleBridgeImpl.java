package com.dalrario.kwik.atuser;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.atuser.AtUserParams;

public final class AtUserModuleBridgeImpl implements AtUserModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildAtUserIntent(Activity activity, AtUserParams params) {
    return new Intent(activity, AtUserActivity.class).putExtra(AtUserActivity.EXTRA_PARAMS, params);
  }
}
