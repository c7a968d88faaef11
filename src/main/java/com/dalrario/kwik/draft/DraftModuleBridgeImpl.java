package com.dalrario.kwik.draft;

import android.app.Application;
import android.content.Intent;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;

public final class DraftModuleBridgeImpl implements DraftModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  /** At the app's start, off the main thread, the drafts of older versions are migrated. */
  @Override
  public InitModule createInitModule() {
    return new InitModule() {
      @Override
      public void onApplicationCreate(Application application) {
        execute(() -> {
          try {
            AppStorage.getDraftRootDir().mkdirs();
            DraftManager.migrateDrafts();
          } catch (Exception e) {
            ErrorReporter.report(e);
          }
        });
      }
    };
  }

  @Override
  public Intent buildDraftIntent() {
    return new Intent(AppContext.get(), DraftListActivity.class);
  }
}
