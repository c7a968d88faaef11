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
  protected void bindViews() {
    super.bindViews();
    doneButton = findView(R.id.crop_done);
    cropGrid = findView(R.id.crop_grid_layout);
  }

  @Override
  protected void onBind(CropModel model, CropViewModel target) {
    super.onBind(model, target);
    doneButton.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_edit_confirm));
    doneButton.setOnClickListener(this::onDoneClick);
  }

  private void onDoneClick(View v) {
    confirmCrop();
  }

  /**
   * The callback, which is optional, gets the grid's current rect before the panel is closed. The
   * confirm is logged last.
   */
  void confirmCrop() {
    if (getTarget().callback != null) {
      getTarget().callback.onResultBack(cropGrid.getCropInfo());
    }
    getTarget().activity.onBackPressed();
    EditLogger.logCropConfirm();
  }

}
