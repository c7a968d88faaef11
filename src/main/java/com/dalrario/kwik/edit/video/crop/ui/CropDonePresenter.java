/*
 * Confirms the crop. On bind it sets the confirm icon. A click reads the current rectangle from
 * the crop grid and passes it to the view model's callback if one is set. It then sends a back
 * press to close the panel and logs a crop done.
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
import com.dalrario.widget.CropGridLayout;

public class CropDonePresenter extends BasePresenter<CropModel, CropViewModel> {

  private ImageView doneButton;
  private CropGridLayout cropGrid;

  @Override
  protected void onCreate() {
    super.onCreate();
    doneButton = findViewById(R.id.crop_done);
    cropGrid = findViewById(R.id.crop_grid_layout);
  }

  @Override
  protected void onBind(CropModel model, CropViewModel target) {
    super.onBind(model, target);
    doneButton.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_edit_confirm, 0, false));
    doneButton.setOnClickListener(this::onDoneClick);
  }

  private void onDoneClick(View v) {
    confirmCrop();
  }

  /**
   * The rectangle reaches the callback before the back press closes the panel, and a null callback
   * simply skips delivery.
   */
  void confirmCrop() {
    if (getCallerContext().callback != null) {
      getCallerContext().callback.onResultBack(cropGrid.getCropInfo());
    }
    getCallerContext().activity.onBackPressed();
    EditLogger.logCropDone();
  }

}
