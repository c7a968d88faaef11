package com.dalrario.kwik.edit;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalrario.kwik.TestMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small real media files for the editor's tests: PNG photos, and MP4 videos and M4A sounds
 * (TestMedia.mp4).
 */
public final class EditorMedia {
  private EditorMedia() {
  }

  public static File photo(File dir, String name, int width, int height) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /** A video track of width x height and a sound track, seconds long. */
  public static File video(File dir, String name, int width, int height, double seconds) throws IOException {
    return TestMedia.mp4(new File(dir, name), seconds, TestMedia.track("vide", width, height),
        TestMedia.track("soun", 0, 0));
  }

  /** A sound track, seconds long. */
  public static File sound(File dir, String name, double seconds) throws IOException {
    return TestMedia.mp4(new File(dir, name), seconds, TestMedia.track("soun", 0, 0));
  }
}
