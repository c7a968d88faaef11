/*
 * Shows a bottom panel for cropping the video preview. Builder collects the project, editor,
 * callback and display settings. build() creates the fragment and fills its CropModel and
 * CropViewModel before the fragment is shown. onCreateView creates CropPresenters, onViewCreated
 * adds the activity and the fragment to the view model and binds, and onDestroyView unbinds. The
 * chosen rectangle leaves the panel only through CropCallback.
 */
package com.dalrario.kwik.edit.video.crop;

import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.crop.ui.CropPresenters;
import com.dalrario.kwik.edit.video.crop.ui.model.CropModel;
import com.dalrario.kwik.edit.video.crop.ui.viewmodel.CropViewModel;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.util.DoubleTimeUnit;
import com.kwai.video.editorsdk2.EditorSdk2Utils;

public class CropFragment extends BottomPanelFragment {
  /**
   * Receives the rectangle read from the crop grid when the done button is pressed.
   */
  public interface CropCallback {
    void onResultBack(RectF rect);
  }

  public static class Builder {
    private EditProject project;
    private MediaEditor editor;
    private CropCallback callback;

    private int width;
    private int height;
    private int cropMode;
    private int rotation;
    private float scale;

    public Builder setProject(EditProject project) {
      this.project = project;
      return this;
    }

    public Builder setEditor(MediaEditor editor) {
      this.editor = editor;
      return this;
    }

    public Builder setCallback(CropCallback callback) {
      this.callback = callback;
      return this;
    }

    /** The size the video shows at while it is cropped. */
    public Builder setWidth(int width) {
      this.width = width;
      return this;
    }

    public Builder setHeight(int height) {
      this.height = height;
      return this;
    }

    public Builder setCropMode(int cropMode) {
      this.cropMode = cropMode;
      return this;
    }

    public Builder setRotation(int rotate) {
      this.rotation = rotate;
      return this;
    }

    /**
     * The value is stored as cropModel.density, and CropGridPresenter passes it on to the grid's
     * setTargetDensity.
     */
    public Builder setScale(float density) {
      this.scale = density;
      return this;
    }

    /**
     * Requires setProject with a non-null project whose passThroughParams is non-null, because
     * both are dereferenced unconditionally below.
     */
    public CropFragment build() {
      CropFragment fragment = new CropFragment();
      if (project.videoCropInfo != null) {
        // The rectangle is copied, so edits made in the panel do not change the project's crop
        // info; the result is returned only through the callback.
        fragment.cropModel.cropInfo = new RectF(project.videoCropInfo);
      }
      if (project.videoClipResult != null) {
        fragment.cropModel.width = project.videoClipResult.width;
        fragment.cropModel.duration = project.videoClipResult.duration;
      }
      // If there is no clip result or its duration is 0, the duration is computed from the editor
      // project in seconds and converted to milliseconds. For example, 12.5 s becomes 12500 ms,
      // and the long cast drops any fraction.
      if (fragment.cropModel.duration == 0) {
        fragment.cropModel.duration = (long) DoubleTimeUnit.SECONDS.toMillis(EditorSdk2Utils.getComputedDuration(project.videoEditorProject));
      }
      fragment.cropModel.source = project.passThroughParams.editSource;
      fragment.cropModel.cropMode = cropMode;
      fragment.cropModel.rotation = rotation;
      fragment.cropModel.density = scale;
      fragment.cropModel.width = width;
      fragment.cropModel.height = height;

      fragment.cropViewModel.mediaEditor = editor;
      fragment.cropViewModel.callback = callback;
      return fragment;
    }
  }

  /**
   * Both models are created with the fragment, so build() can fill them before the fragment is
   * attached.
   */
  private final CropModel cropModel = new CropModel();
  private final CropViewModel cropViewModel = new CropViewModel();

  private BasePresenter<CropModel, CropViewModel> presenter;

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View layout = inflater.inflate(R.layout.video_edit_crop_fragment, container, false);
    presenter = new CropPresenters();
    presenter.create(layout);
    return layout;
  }

  @Override
  protected void onViewCreated(View view) {
    cropViewModel.activity = (BaseActivity) getActivity();
    cropViewModel.fragment = this;

    presenter.bind(cropModel, cropViewModel);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) presenter.unbind();
  }

  @Override
  protected View getBottomBar() {
    // Returns null before the view exists or after it has been destroyed.
    if (getView() == null) return  null;
    return getView().findViewById(R.id.bottom_bar_layout);
  }

  @Override
  protected boolean isFullScreen() {
    return false;
  }

}
