package com.kwai.video.clipkit;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.nio.ByteBuffer;

/**
 * Plays a project's sound off screen, handing its PCM (frames a second, as it goes) to a listener
 * and following the time it is synced to. The stand-in editor decodes no sound, so no PCM comes.
 */
public class ClipAudioPlayer {
  /** Hears the PCM played and its time (seconds). */
  public interface PcmListener {
    void onPcm(ByteBuffer buffer, double pts);
  }

  private final EditorSdk2.VideoEditorProject project;
  private final PcmListener listener;
  private double time;
  private boolean playing;

  public ClipAudioPlayer(EditorSdk2.VideoEditorProject project, PcmListener listener, int fps,
      boolean loop) {
    this.project = project;
    this.listener = listener;
  }

  public void start() {
    playing = true;
  }

  /** Follows the time (seconds) of the frame being rendered. */
  public void syncTo(double time) {
    this.time = time;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void release() {
    playing = false;
  }
}
