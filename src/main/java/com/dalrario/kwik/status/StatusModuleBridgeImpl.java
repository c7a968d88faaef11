package com.dalrario.kwik.status;

import android.content.Intent;
import android.net.Uri;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;

import java.util.List;

/**
 * The status bridge. The status list is home's Status tab (kwik://home/status); the header items
 * have nothing to show yet (StatusHeaderItem has no fields).
 */
public class StatusModuleBridgeImpl implements StatusModuleBridge {
  @Override
  public Intent buildStatusListIntent(List<StatusHeaderItem> headerItems) {
    return ModuleManager.get(HomePageModuleBridge.class).buildHomeIntent(AppContext.get())
        .setData(Uri.parse("kwik://home/status"));
  }

  @Override
  public InitModule createStatusBackupInitModule() {
    return new StatusBackupInitModule();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
