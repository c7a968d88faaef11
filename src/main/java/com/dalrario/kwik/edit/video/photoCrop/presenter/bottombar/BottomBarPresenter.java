package com.dalrario.kwik.edit.video.photoCrop.presenter.bottombar;

import android.graphics.RectF;
import android.view.ViewGroup;

import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.widget.CropGridLayout;

/**
 * The crop frame over the photo: shown at the photo's size on screen, starting at the previous
 * crop (or the whole photo), held to at least 240 pixels of the photo on each side.
 */
public class BottomBarPresenter extends BasePresenter<Object, Object> {
  private RectF cropRect;
  private int targetWidth;
  private int targetHeight;
  private float scale;

  public void setCropRect(RectF cropRect) {
    this.cropRect = cropRect;
  }

  public void setTargetWidth(int targetWidth) {
    this.targetWidth = targetWidth;
  }

  public void setTargetHeight(int targetHeight) {
    this.targetHeight = targetHeight;
  }

  /** Photo pixels per pixel on screen. */
  public void setScale(float scale) {
    this.scale = scale;
  }

  @Override
  protected void onBind(Object model, Object callerContext) {
    super.onBind(model, callerContext);
    CropGridLayout grid = findViewById(R.id.crop_grid_layout);
    ViewGroup.LayoutParams size = grid.getLayoutParams();
    size.width = targetWidth;
    size.height = targetHeight;
    grid.setLayoutParams(size);
    grid.setTargetDensity(scale);
    grid.setMinCropWidth(240);
    grid.setMinCropHeight(240);
    grid.setCropInfo(cropRect);
  }
}
