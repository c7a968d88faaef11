package com.dalrario.kwik.camerasdk.recorder;

import android.graphics.Bitmap;

import com.kwai.camerasdk.models.RecordingStats;

/** Hears a recording: its progress in milliseconds and each clip it ends in. */
public interface RecordListener {
  /** Clip index ended; progress is the session's length over its longest, 1 when full. */
  void dispatchClip(int index, boolean active, float progress, RecordingStats stats);

  void dispatchCode(int code);

  void dispatchFrame(int index, float progress, Bitmap bitmap);

  /** This many more milliseconds were recorded. */
  void dispatchProgress(int progress);

  /** The recording stopped, count milliseconds after the last progress (0: nothing recorded). */
  void dispatchProgressEnd(int count);

  void dispatchRecordStats(int type, float value, int count, long time);
}
