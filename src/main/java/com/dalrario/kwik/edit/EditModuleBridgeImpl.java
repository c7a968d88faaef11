package com.dalrario.kwik.edit;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.sticker.StickerInitializer;
import com.dalrario.util.EditTask;

import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.CancellationException;

/** Opens the video editor (VideoEditActivity with its params as "edit_params"). */
public class EditModuleBridgeImpl implements EditModuleBridge {
  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public Intent buildVideoEditIntent(VideoEditIntentParams params) {
    return new Intent(AppContext.get(), VideoEditActivity.class).putExtra("edit_params", params);
  }

  @Override
  public Observable<Intent> buildVideoEditIntentObservable(Activity activity, String videoPath,
      PassThroughParams params, EditTask task) {
    return Observable.fromCallable(() -> {
      if (task.isCancelled()) {
        throw new CancellationException();
      }
      if (!new File(videoPath).isFile()) {
        throw new IllegalArgumentException("no video at " + videoPath);
      }
      VideoEditIntentParams editParams = new VideoEditIntentParams(new VideoParams(new String[] {videoPath}));
      editParams.passThroughParams = params;
      return new Intent(activity, VideoEditActivity.class).putExtra("edit_params", editParams);
    });
  }

  @Override
  public InitModule createStickerInitModule() {
    return new StickerInitializer();
  }
}
