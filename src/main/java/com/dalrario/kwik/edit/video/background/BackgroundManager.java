package com.dalrario.kwik.edit.video.background;

import com.dalrario.kwik.edit.video.background.core.config.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.edit.video.project2.VideoEditProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;

/**
 * The project's background (its frame's ratio, and the colour, picture or blurred frame that fills
 * the padding): each change goes into the project's BackgroundConfig, is applied to the editor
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

  /** The frame's ratio; null: the video's own. */
  public void setRatio(VideoBackgroundRatioResource ratio) {
    getBackground().ratio = ratio;
    apply();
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
