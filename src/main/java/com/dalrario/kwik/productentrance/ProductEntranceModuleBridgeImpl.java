package com.dalrario.kwik.productentrance;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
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
 * The menu of the ways to make a work: record, pick from the gallery, an MV or a poster. Each
 * opens its screen through its bridge, handing on what the menu was opened with (the hashtag, the
 * music or sound, the source) as the pass-through params.
 */
public class ProductEntranceModuleBridgeImpl implements ProductEntranceModuleBridge {
  @Override
  public void showProductEntranceMenu(FragmentManager manager, ProductEntranceParams params) {
    new ChoiceDialog.Builder()
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_record))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_gallery))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_mv))
        .addItem(new ChoiceDialog.Item(R.string.product_entrance_poster))
        .setOnItemClick(id -> open(AppContext.getCurrentActivity(), id, params))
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
      intent = ModuleManager.get(RecordModuleBridge.class).buildRecordIntent(activity, params.musicInfo, passThrough);
    } else if (id == R.string.product_entrance_gallery) {
      MediaPickIntentParams pick = new MediaPickIntentParams();
      pick.mode = 0;
      pick.passThroughParams = passThrough;
      intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(pick);
    } else if (id == R.string.product_entrance_mv) {
      MVLibraryIntentParams library = new MVLibraryIntentParams();
      library.passThroughParams = passThrough;
      intent = ModuleManager.get(MVLibraryModuleBridge.class).buildMVLibraryIntent(library);
    } else {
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
