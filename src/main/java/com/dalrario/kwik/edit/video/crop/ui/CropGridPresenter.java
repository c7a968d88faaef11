/*
 * Sets up the crop grid from the model on bind. The target view is sized for the crop mode and
 * rotation, and the grid is laid out at the model's width and height. The grid also gets the
 * density, scale limits, a minimum crop size and the starting rectangle. Grid animation is off at
 * bind and turns back on 300 ms after the fragment's show listener fires. The hide listener
 * cancels that pending restore and turns animation off again.
 */
package com.dalrario.kwik.edit.video.crop.ui;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.ViewSizeUtils;
import com.dalrario.widget.CropGridLayout;

public class CropGridPresenter extends BasePresenter<CropModel, CropViewModel> {

  private CropGridLayout cropGrid;
  private View cropTarget;

  @Override
  protected void onCreate() {
    super.onCreate();
    cropGrid = findViewById(R.id.crop_grid_layout);
    cropTarget = findViewById(R.id.crop_target);
  }

  @Override
  protected void onBind(CropModel model, CropViewModel target) {
    super.onBind(model, target);

    cropGrid.setCropAnimation(false, false);
    // Animations are re-enabled shortly after the fragment is shown.
    Runnable restore = this::restoreCrop;
    getCallerContext().fragment.setOnShowListener(b -> postDelayed(restore, b));
    getCallerContext().fragment.setOnHideListener(b -> cancelDelayed(restore, b));
    ViewSizeUtils.setTargetSize(cropTarget, model.cropMode, model.rotation);
    ViewGroup.LayoutParams size = cropGrid.getLayoutParams();
    size.width = model.width;
    size.height = model.height;
    cropGrid.setLayoutParams(size);
    cropGrid.setTargetDensity(model.density);
    // A positive minScale fixes both limits to that value, so 1.2 gives min and max of 1.2 and no
    // zoom range. Otherwise the range is 0.5 to 2.5.
    if (model.minScale > 0) {
      cropGrid.setScaleLimit(model.minScale, model.minScale);
    } else {
      cropGrid.setScaleLimit(0.5f, 2.5f);
    }
    // The grid will not let the crop shrink below 240 in either dimension.
    cropGrid.setMinCropWidth(240);
    cropGrid.setMinCropHeight(240);
    cropGrid.setCropInfo(model.cropInfo);
  }

  private void restoreCrop() {
    cropGrid.setCropAnimation(true, true);
  }

  private void cancelDelayed(Runnable restore, PanelFragment f) {
    ThreadUtils.removeCallbacks(restore);
    cropGrid.setCropAnimation(false, false);
  }

  private static void postDelayed(Runnable restore, PanelFragment f) {
    ThreadUtils.postDelayed(restore, 300L);
  }

}
