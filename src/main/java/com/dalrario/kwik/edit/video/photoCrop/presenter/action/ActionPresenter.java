package com.dalrario.kwik.edit.video.photoCrop.presenter.action;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditLogger;
import com.dalrario.kwik.edit.video.photoCrop.PhotoCropFragment;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.widget.CropGridLayout;

/** The photo crop panel's buttons: done hands the frame to the listener and closes the panel, back closes it. */
public class ActionPresenter extends BasePresenter<Object, Object> {
  private BaseActivity activity;
  private PhotoCropFragment fragment;
  private PhotoCropFragment.CropResultListener listener;

  public void setActivity(BaseActivity activity) {
    this.activity = activity;
  }

  public void setFragment(PhotoCropFragment fragment) {
    this.fragment = fragment;
  }

  public void setListener(PhotoCropFragment.CropResultListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onBind(Object model, Object callerContext) {
    super.onBind(model, callerContext);
    findViewById(R.id.crop_done).setOnClickListener(v -> {
      if (listener != null) {
        listener.onCropResult(((CropGridLayout) findViewById(R.id.crop_grid_layout)).getCropInfo());
      }
      fragment.dismiss();
      EditLogger.logCropDone();
    });
    findViewById(R.id.back).setOnClickListener(v -> {
      activity.onBackPressed();
      EditLogger.logCropCancel();
    });
  }
}
