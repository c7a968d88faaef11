package com.dalrario.kwik.mvlibrary;

import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;

/** Opens the MV library, MVLibraryActivity. */
public class MVLibraryModuleBridgeImpl implements MVLibraryModuleBridge {
  @Override
  public Intent buildMVLibraryIntent(MVLibraryIntentParams pickerParams) {
    return new Intent(AppContext.get(), MVLibraryActivity.class)
        .putExtra(MVLibraryActivity.KEY_PARAMS, pickerParams);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
