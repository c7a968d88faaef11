// Stand-in for the editor SDK's thumbnail generator (a renderer, not served by any registry): it
// decodes no frame. A thumbnail is a blank bitmap of the project's size (or of the size asked
// for, keeping the project's aspect ratio), a photo project's frame being its photo.
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class ThumbnailGenerator {
  private final int maxWidth;
  private final int maxHeight;
  private EditorSdk2.VideoEditorProject project;

  public ThumbnailGenerator(Context context) {
    this(context, 0, 0, 0);
  }

  public ThumbnailGenerator(Context context, double unused, int maxWidth, int maxHeight) {
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  public void setProject(EditorSdk2.VideoEditorProject project) {
    this.project = project;
  }

  /** The frame at index (of the project's frames); see getThumbnailAtTime. */
  public Bitmap getThumbnailAtIndex(int index) {
    return getThumbnailAtTime(0);
  }

  /** The frame shown at time (s). */
  public Bitmap getThumbnailAtTime(double time) {
    int width = Math.max(1, EditorSdk2Utils.getComputedWidth(project));
    int height = Math.max(1, EditorSdk2Utils.getComputedHeight(project));
    if (maxWidth > 0 && maxHeight > 0) {
      double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
      width = Math.max(1, (int) (width * scale));
      height = Math.max(1, (int) (height * scale));
    }
    if (project.isKwaiPhotoMovie && project.trackAssets.length > 0) {
      Bitmap photo = BitmapFactory.decodeFile(project.trackAssets[0].assetPath);
      if (photo != null) {
        return Bitmap.createScaledBitmap(photo, width, height, true);
      }
    }
    Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    frame.eraseColor(Color.DKGRAY);
    return frame;
  }

  public void release() {
    project = null;
  }
}
