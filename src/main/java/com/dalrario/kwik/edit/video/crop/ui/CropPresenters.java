/*
 * Groups the four crop presenters under one parent, so CropFragment creates and binds a single
 * presenter. Each child is added with a view id as the first argument, or 0 for the done
 * presenter.
 */
package com.dalrario.kwik.edit.video.crop.ui;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.mvps.BasePresenter;

public class CropPresenters extends BasePresenter<CropModel, CropViewModel> {
  public CropPresenters() {
    add(0, new CropDonePresenter());
    add(R.id.bottom_bar_layout, new PlayerControlPresenter());
    add(R.id.back, new BackButtonPresenter());
    add(R.id.crop_grid_layout, new CropGridPresenter());
  }
}
