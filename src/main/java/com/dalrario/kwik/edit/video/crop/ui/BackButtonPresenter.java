/*
 * Wires the crop panel's back button. On bind it sets the close icon and a click handler that
 * sends a back press to the host activity and logs a crop cancel. No rectangle is passed to the
 * crop callback on this path.
 */
package com.dalrario.kwik.edit.video.crop.ui;

import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.BasePresenter;

public class BackButtonPresenter extends BasePresenter<CropModel, CropViewModel> {
  private ImageView backButton;

  @Override
  protected void onCreate() {
    super.onCreate();
    backButton = findViewById(R.id.back);
  }

  @Override
  protected void onBind(CropModel model, CropViewModel target) {
    super.onBind(model, target);
    backButton.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_edit_close, 0, false));
    backButton.setOnClickListener(v -> onBackClick(target, v));
  }

  /**
   * The back press is issued before the cancel is logged.
   */
  private static void onBackClick(CropViewModel target, View v) {
    target.activity.onBackPressed();
    EditLogger.logCropCancel();
  }

}
