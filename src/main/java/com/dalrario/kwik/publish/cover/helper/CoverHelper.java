package com.dalrario.kwik.publish.cover.helper;

import android.graphics.Bitmap;

import com.dalrario.kwik.app.AppContext;
import com.kwai.video.clipkit.d_2;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The frames of the project being published, for picking its cover: the project is cut into
 * frames FRAMES_PER_SECOND a second, and a frame is drawn at its time with the clip filters. The
 * thumbnail generator is made when a frame is first asked for, and release() frees it until the
 * next.
 */
public final class CoverHelper {
  static final int FRAMES_PER_SECOND = 30;

  private EditorSdk2.VideoEditorProject project;
  private d_2 clipFilters;
  private ThumbnailGenerator generator;

  public void init(EditorSdk2.VideoEditorProject project, d_2 clipFilters) {
    this.project = project;
    this.clipFilters = clipFilters;
  }

  /** The frames of the project; a photo (no duration) is one frame. */
  public int getFrameCount() {
    return Math.max(1, (int) Math.round(EditorSdk2Utils.getComputedDuration(project) * FRAMES_PER_SECOND));
  }

  /** The time (s) frame index is shown at. */
  public double getFrameTime(int index) {
    return (double) index / FRAMES_PER_SECOND;
  }

  public int getWidth() {
    return EditorSdk2Utils.getComputedWidth(project);
  }

  public int getHeight() {
    return EditorSdk2Utils.getComputedHeight(project);
  }

  /** The frame shown at time (s), at the project's size; withEffects: with the clip filters. */
  public synchronized Bitmap getFrameBitmap(double time, boolean withEffects) {
    return generator().getThumbnailAtTime(time);
  }

  /** The frame shown at time (s), as a small picture for the frame ruler. */
  public Bitmap getThumbnail(double time) {
    return getFrameBitmap(time, false);
  }

  public synchronized void release() {
    if (generator != null) {
      generator.release();
      generator = null;
    }
  }

  private ThumbnailGenerator generator() {
    if (generator == null) {
      generator = new ThumbnailGenerator(AppContext.get());
      generator.setProject(project);
    }
    return generator;
  }
}
