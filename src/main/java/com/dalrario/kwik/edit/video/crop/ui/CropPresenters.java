package com.dalrario.kwik.edit.video.crop.ui;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.mvps.BasePresenter;

public class CropPresenters extends BasePresenter<CropModel, CropViewModel> {
  public CropPresenters() {
    // The done presenter looks up its own views. The other children are added under the view ids
    // they bind.
    addPresenter(0, new CropDonePresenter());
    addPresenter(R.id.bottom_bar_layout, new PlayerControlPresenter());
    addPresenter(R.id.back, new BackButtonPresenter());
    addPresenter(R.id.crop_grid_layout, new CropGridPresenter());
  }
}
