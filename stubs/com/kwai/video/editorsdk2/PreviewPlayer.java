// Stand-in for the editor SDK's preview player (a renderer; maker's SDK, not served by any
// registry). It plays its project on a clock (the main looper's uptime): the time runs while
// playing, is reported every frame, and wraps or stops at the project's duration; no frame is
// decoded or drawn.
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class PreviewPlayer {
  private static final long FRAME_MS = 40;

  /** What the player tells its listener; every callback comes on the main thread. */
  public interface PreviewEventListener {
    default void onLoadedData(PreviewPlayer player) {}

    default void onPlay(PreviewPlayer player) {}

    default void onPause(PreviewPlayer player) {}

    default void onTimeUpdate(PreviewPlayer player, double currentTime) {}

    default void onFrameRender(PreviewPlayer player, double time, long[] fixedTimes) {}

    default void onEnd(PreviewPlayer player) {}

    default void onEnhanceFilterParam(PreviewPlayer player, EditorSdk2.EnhanceFilterParam param) {}
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable frame = this::onFrame;
  private EditorSdk2.VideoEditorProject project;
  private PreviewEventListener listener;
  private ExternalFilterRequestListenerV2 filter;
  private boolean playing;
  private boolean loop;
  private boolean released;
  private double baseTime;
  private long startUptime;

  public PreviewPlayer(Context context) {
  }

  public void setPreviewEventListener(PreviewEventListener listener) {
    this.listener = listener;
  }

  /** The app's filter drawn over the previewed frames. */
  public void setExternalFilterRequestListener(ExternalFilterRequestListenerV2 filter) {
    this.filter = filter;
  }

  public ExternalFilterRequestListenerV2 getExternalFilterRequestListener() {
    return filter;
  }

  public EditorSdk2.VideoEditorProject getProject() {
    return project;
  }

  /** Takes the project as it now is; the time stays where it was, within the new duration. */
  public void setProject(EditorSdk2.VideoEditorProject project) {
    double time = getCurrentTime();
    this.project = project;
    setTime(Math.min(time, getDuration()));
    if (listener != null) {
      listener.onLoadedData(this);
      // The enhance filter's parameters, worked out from the frames by a renderer: none here.
      listener.onEnhanceFilterParam(this, new EditorSdk2.EnhanceFilterParam());
    }
  }

  public double getDuration() {
    return EditorSdk2Utils.getComputedDuration(project);
  }

  public void setLoop(boolean loop) {
    this.loop = loop;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void play() {
    if (playing || released) {
      return;
    }
    playing = true;
    startUptime = SystemClock.uptimeMillis();
    handler.postDelayed(frame, FRAME_MS);
    if (listener != null) {
      listener.onPlay(this);
    }
  }

  public void pause() {
    if (!playing) {
      return;
    }
    baseTime = getCurrentTime();
    playing = false;
    handler.removeCallbacks(frame);
    if (listener != null) {
      listener.onPause(this);
    }
  }

  public void seek(double time) {
    setTime(Math.max(0, Math.min(time, getDuration())));
    if (listener != null) {
      listener.onTimeUpdate(this, baseTime);
    }
  }

  /** Seconds from the project's start. */
  public double getCurrentTime() {
    if (!playing) {
      return baseTime;
    }
    return baseTime + (SystemClock.uptimeMillis() - startUptime) / 1000.0;
  }

  public void release() {
    pause();
    released = true;
    listener = null;
  }

  private void setTime(double time) {
    baseTime = time;
    startUptime = SystemClock.uptimeMillis();
  }

  private void onFrame() {
    if (!playing) {
      return;
    }
    double time = getCurrentTime();
    double duration = getDuration();
    if (time >= duration) {
      if (loop && duration > 0) {
        setTime(time % duration);
        time = baseTime;
      } else {
        setTime(duration);
        pause();
        if (listener != null) {
          listener.onEnd(this);
        }
        return;
      }
    }
    if (listener != null) {
      listener.onFrameRender(this, time, new long[0]);
      listener.onTimeUpdate(this, time);
    }
    handler.postDelayed(frame, FRAME_MS);
  }
}
