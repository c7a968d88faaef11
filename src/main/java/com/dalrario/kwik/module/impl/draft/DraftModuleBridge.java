package com.dalrario.kwik.module.impl.draft;

import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;

/** Bridge to the drafts. */
public interface DraftModuleBridge extends ModuleBridge {
  InitModule createInitModule();

  /** The list of the drafts kept, each opening the publish screen again. */
  Intent buildDraftIntent();
}
