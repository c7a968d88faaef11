package com.dalrario.kwik.edit.video.crop.ui.viewmodel;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.edit.video.crop.CropFragment;
import com.dalrario.kwik.media.edit.MediaEditor;

/** What the crop panel's presenters work with: the preview, the result's callback, the screen. */
public class CropViewModel {
  public MediaEditor mediaEditor;
  public CropFragment.CropCallback callback;
  public BaseActivity activity;
  public CropFragment fragment;
}
