/*
 * Adapts camera recorder callbacks into no-op hooks that subclasses override selectively. Each
 * gated dispatch first checks the presenter, then derives extra signals before forwarding: a
 * completion flag for clips, and a finish call when progress ends with no count left.
 */
package com.dalrario.kwik.record.callback;

import android.graphics.Bitmap;

import com.dalrario.kwik.camerasdk.recorder.RecordListener;
import com.dalrario.kwik.record.presenter.BaseRecordPresenter;
import com.kwai.camerasdk.models.RecordingStats;

/**
 * Forwards recording callbacks only while the presenter is attached and not destroyed;
 * {@link #dispatchCode(int)} is always forwarded.
 */
public abstract class RecordProgressAdapter implements RecordListener {
  private final BaseRecordPresenter session;

  public RecordProgressAdapter(BaseRecordPresenter presenter) {
    this.session = presenter;
  }

  @Override
  public void dispatchClip(int index, boolean active, float progress, RecordingStats stats) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      boolean completed;
      // A clip counts as completed once progress reaches 1.0; for example, 0.99 gives false and
      // 1.0 or above gives true.
      if (progress >= 1.0F) {
        completed = true;
      } else {
        completed = false;
      }

      this.onClip(index, stats, completed);
    }

  }

  @Override
  public void dispatchCode(int code) {
    // No presenter check here, so codes arrive even after detach or destroy, with no message text
    // supplied.
    this.onMessage(code, "");
  }

  @Override
  public void dispatchFrame(int index, float progress, Bitmap bitmap) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onFrame(index, progress, bitmap);
    }

  }

  @Override
  public void dispatchProgress(int progress) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onProgress(progress);
    }

  }

  @Override
  public void dispatchProgressEnd(int count) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      this.onProgressEnd(count);
      // With a count of 0 or below, both onProgressEnd and then onFinished run; with a count of 2,
      // only onProgressEnd runs.
      if (count <= 0) {
        this.onFinished();
      }
    }

  }

  @Override
  public void dispatchRecordStats(int type, float value, int count, long time) {
    if (this.session.isAttached() && !this.session.isDestroyed()) {
      // Only the value reaches the hook; type, count and time are dropped.
      this.onRecordStats(value);
    }

  }

  /**
   * All hooks below default to doing nothing, so a subclass overrides just the ones it needs.
   */
  public void onClip(int index, RecordingStats stats, boolean completed) {
  }

  public void onFinished() {
  }

  public void onFrame(int index, float progress, Bitmap bitmap) {
  }

  public void onMessage(int code, String message) {
  }

  public void onProgress(int progress) {
  }

  public void onProgressEnd(int count) {
  }

  public void onRecordStats(float value) {
  }
}
