package com.dalrario.kwik.module.impl.edit;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.util.EditTask;

import io.reactivex.Observable;

/** The video editor: the intent that opens it, and the init module of its stickers. */
public interface EditModuleBridge extends ModuleBridge {
  Intent buildVideoEditIntent(VideoEditIntentParams params);

  /**
   * The editor's intent for one video file, built off the caller's thread; a cancelled task ends
   * it without an intent.
   */
  Observable<Intent> buildVideoEditIntentObservable(Activity activity, String videoPath,
      PassThroughParams params, EditTask task);

  InitModule createStickerInitModule();
}
