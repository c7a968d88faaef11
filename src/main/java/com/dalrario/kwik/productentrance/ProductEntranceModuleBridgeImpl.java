package com.dalrario.kwik.productentrance;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;

/**
 * The menu of the ways to make a work: record, pick from the gallery, an MV, a poster, and, while
 * the experiment allows it, a photo move (one photo picked for the move editor). Each opens its
 * screen through its bridge, handing on what the menu was opened with (the hashtag, the music or
 * sound, the source) and the edit source that screen reads as the pass-through params.
 */
public class ProductEntranceModuleBridgeImpl implements ProductEntranceModuleBridge {
  @Override
  public void showProductEntranceMenu(FragmentManager manager, ProductEntranceParams params) {
    ChoiceDialog.Builder menu = new ChoiceDialog.Builder()
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_record))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_gallery))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_mv))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_poster));
    if (ExperimentFlags.isMoveImageEnabled()) {
      menu.addItem(new ChoiceDialog.Item(R.string.product_entrance_move));
    }
    menu.setOnItemClick(id -> open(AppContext.getCurrentActivity(), id, params))
        .build().show(manager, "product_entrance");
  }

  private static void open(Activity activity, int id, ProductEntranceParams params) {
    PassThroughParams passThrough = new PassThroughParams();
    passThrough.hashTag = params.hashTag != null ? params.hashTag : params.tagName;
    passThrough.musicParams = params.musicInfo;
    passThrough.ugcParams = params.ugcParams;
    passThrough.recordSource = params.source;
    passThrough.publishSource = params.publishSource;
    Intent intent;
    if (id == R.string.product_entrance_record) {
      passThrough.editSource = "camera";
      intent = ModuleManager.get(RecordModuleBridge.class).buildRecordIntent(activity, params.musicInfo, passThrough);
    } else if (id == R.string.product_entrance_gallery || id == R.string.product_entrance_move) {
      MediaPickIntentParams pick = new MediaPickIntentParams();
      boolean move = id == R.string.product_entrance_move;
      pick.mode = move ? 8 : 0;
      passThrough.editSource = move ? "move" : "import";
      pick.passThroughParams = passThrough;
      intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(pick);
    } else if (id == R.string.product_entrance_mv) {
      passThrough.editSource = "mv";
      passThrough.mediaType = "video";
      MVLibraryIntentParams library = new MVLibraryIntentParams();
      library.passThroughParams = passThrough;
      intent = ModuleManager.get(MVLibraryModuleBridge.class).buildMVLibraryIntent(library);
    } else {
      passThrough.editSource = "poster";
      PosterIntentParams poster = new PosterIntentParams();
      poster.passThroughParams = passThrough;
      intent = ModuleManager.get(PosterModuleBridge.class).buildPosterIntent(poster);
    }
    activity.startActivity(intent);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
