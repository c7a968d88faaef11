// Stand-in for the camera of the maker's camera SDK (com.kwai.camerasdk), a device not served by any
// registry. It films nothing: a recording is a copy of the video file that the run hands in (the
// system property kwik.camera.video), lasting as long as it was recording.
package com.kwai.camerasdk;

import android.os.SystemClock;

import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.RecordingStats;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Camera {
  /** The front camera's 720 x 1280 preview at 30 frames a second. */
  private static final int WIDTH = 720;
  private static final int HEIGHT = 1280;
  private static final float FPS = 30f;

  private String recordingPath;
  private long recordingSince;

  public boolean isFrontCamera() {
    return true;
  }

  /** The encoder recordings go through. */
  public String getEncodeType() {
    return "hardware";
  }

  public PreviewStats getPreviewStats() {
    return new PreviewStats(FPS, FPS, FPS, WIDTH, HEIGHT);
  }

  /** Records into the file at path until stopRecording. */
  public void startRecording(String path) {
    recordingPath = path;
    recordingSince = SystemClock.elapsedRealtime();
  }

  /** Ends the recording: its file is written, and its stats are returned. */
  public RecordingStats stopRecording() throws IOException {
    String path = recordingPath;
    recordingPath = null;
    String video = System.getProperty("kwik.camera.video");
    if (path == null || video == null) {
      throw new IOException("nothing recorded");
    }
    File target = new File(path);
    target.getParentFile().mkdirs();
    Files.copy(new File(video).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return new RecordingStats(FPS, FPS, FPS, WIDTH, HEIGHT, SystemClock.elapsedRealtime() - recordingSince);
  }
}
