package com.dalrario.kwik.camerasdk;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.camerasdk.model.RecordClip;
import com.dalrario.kwik.camerasdk.recorder.RecordListener;
import com.dalrario.kwik.camerasdk.recorder.SegmentInfo;
import com.dalrario.kwik.record.state.RecordSession;
import com.kwai.camerasdk.Camera;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.RecordingStats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The record screen's camera: it records clips into the session and tells its listeners, on the
 * caller's thread, how far the recording has come.
 */
public class CameraManager {
  private final Camera camera = new Camera();
  private final RecordSession session;
  private final File clipDir;
  private final String sessionId = UUID.randomUUID().toString();
  private final List<RecordListener> progressListeners = new ArrayList<>();
  private String recordingPath;

  /** Records the session's clips into clipDir. */
  public CameraManager(RecordSession session, File clipDir) {
    this.session = session;
    this.clipDir = clipDir;
  }

  public void addProgressListener(RecordListener listener) {
    progressListeners.add(listener);
  }

  public boolean isRecording() {
    return recordingPath != null;
  }

  /** Starts a clip. */
  public void startRecord() {
    if (isRecording()) {
      return;
    }
    recordingPath = new File(clipDir, sessionId + "_" + session.getClips().size() + ".mp4").getPath();
    camera.startRecording(recordingPath);
    for (RecordListener listener : new ArrayList<>(progressListeners)) {
      listener.dispatchProgress(0);
    }
  }

  /** Ends the clip: it joins the session, then the listeners hear its length and that it ended. */
  public void stopRecord() {
    if (!isRecording()) {
      return;
    }
    String path = recordingPath;
    recordingPath = null;
    RecordingStats stats;
    try {
      stats = camera.stopRecording();
    } catch (IOException e) {
      ErrorReporter.report(e);
      for (RecordListener listener : new ArrayList<>(progressListeners)) {
        listener.dispatchProgressEnd(0);
      }
      return;
    }
    session.add(new RecordClip(path, stats.getDurationMs()), new SegmentInfo(stats));
    int index = session.getClips().size() - 1;
    float progress = (float) session.getDuration() / RecordSession.MAX_DURATION;
    for (RecordListener listener : new ArrayList<>(progressListeners)) {
      // The clip's length is the progress not yet reported; none means nothing was recorded.
      listener.dispatchProgressEnd((int) stats.getDurationMs());
      listener.dispatchClip(index, false, progress, stats);
    }
  }

  /** Whether the camera has recorded anything in this session. */
  public boolean hasCapturedPhoto() {
    return session.hasRecordedClips();
  }

  public String getSessionId() {
    return sessionId;
  }

  public PreviewStats getPreviewStats() {
    return camera.getPreviewStats();
  }

  public String getEncodeType() {
    return camera.getEncodeType();
  }

  public boolean isFrontCamera() {
    return camera.isFrontCamera();
  }
}
