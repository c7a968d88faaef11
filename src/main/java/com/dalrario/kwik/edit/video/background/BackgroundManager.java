package com.dalrario.kwik.edit.video.background;

import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundResources;
import com.dalrario.kwik.edit.video.background.resource.model.AlignResource;
import com.dalrario.kwik.edit.video.background.resource.model.TransformResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.VideoEditProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

/**
 * The project's background (its frame's ratio, where the video sits in that frame, and the colour,
 * picture or blurred frame that fills the padding): each change goes into the project's BackgroundConfig, is applied to the editor
 * project and shown in the preview, and the listener hears of it.
 */
public final class BackgroundManager {
  private final EditProject project;
  private final MediaEditor mediaEditor;
  private BackgroundListener listener;

  public interface BackgroundListener {
    void onBackgroundChanged(BackgroundConfig background);
  }

  public BackgroundManager(EditProject project, MediaEditor mediaEditor) {
    this.project = project;
    this.mediaEditor = mediaEditor;
  }

  public void setListener(BackgroundListener listener) {
    this.listener = listener;
  }

  /** The project's background, made (with the defaults) on first use. */
  public BackgroundConfig getBackground() {
    if (project.backgroundProject == null) {
      project.backgroundProject = new BackgroundConfig();
    }
    return project.backgroundProject;
  }

  /** The frame's ratio; null: the video's own. The video goes back to the frame's middle. */
  public void setRatio(VideoBackgroundRatioResource ratio) {
    getBackground().ratio = ratio;
    getBackground().align = null;
    getBackground().transform = new TransformResource();
    apply();
  }

  /** The aligns of the frame: top and bottom where it pads above and below the video, else left and right. */
  public List<AlignResource> getAligns() {
    double[] share = fittedShare();
    return share[1] < share[0] ? BackgroundResources.VERTICAL_ALIGNS : BackgroundResources.HORIZONTAL_ALIGNS;
  }

  /**
   * Where the video sits in the frame, as its transform (in percent of the frame): fit (2) in the
   * middle, full (1) scaled up until it fills the frame, left (3), right (4), top (5) or bottom (6)
   * against that side.
   */
  public void setAlign(AlignResource align) {
    double[] share = fittedShare();
    TransformResource transform = new TransformResource();
    switch (align.align) {
      case 1:
        transform.scaleX = transform.scaleY = 100 / Math.min(share[0], share[1]);
        break;
      case 3:
        transform.positionX = 50 * share[0];
        break;
      case 4:
        transform.positionX = 100 - 50 * share[0];
        break;
      case 5:
        transform.positionY = 50 * share[1];
        break;
      case 6:
        transform.positionY = 100 - 50 * share[1];
        break;
      default:
        break;
    }
    getBackground().align = align;
    getBackground().transform = transform;
    apply();
  }

  /** The share of the frame's width and height that the video fitted in it takes. */
  private double[] fittedShare() {
    EditorSdk2.VideoEditorProject editorProject = project.videoEditorProject;
    double scale = Math.min((double) editorProject.projectOutputWidth / project.originProjectWidth,
        (double) editorProject.projectOutputHeight / project.originProjectHeight);
    return new double[] {project.originProjectWidth * scale / editorProject.projectOutputWidth,
        project.originProjectHeight * scale / editorProject.projectOutputHeight};
  }

  /** What fills the padding: the blurred frame (the default), a picture or a colour. */
  public void setColor(VideoBackgroundColorResource color) {
    getBackground().color = color;
    apply();
  }

  private void apply() {
    VideoEditProjectUtils.applyPaddingBackground(project);
    VideoEditProjectUtils.applyAssetTransform(project);
    mediaEditor.updateProject();
    if (listener != null) {
      listener.onBackgroundChanged(getBackground());
    }
  }
}
