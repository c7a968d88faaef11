package com.dalrario.kwik.record.timeline;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.dalrario.kwik.ErrorReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The music a recording is made to: the part of its file in use (its range) and how far into that
 * part the recording has come (its progress, in milliseconds, which the recorder moves). It plays
 * from there while resumed; its listeners hear it play.
 */
public class MusicTimeline {
  /** Hears the progress while the music plays. */
  public interface TimelineListener {
    void onProgress(MusicTimeline timeline);
  }

  private static final long TICK_MS = 100;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<TimelineListener> listeners = new ArrayList<>();
  private final Runnable tick = this::onTick;
  private String musicPath;
  private MediaPlayer player;
  private int rangeStart;
  private int rangeDuration = Integer.MAX_VALUE;
  private long progress;

  public void setMusicPath(String musicPath) {
    if (musicPath != null && musicPath.equals(this.musicPath)) {
      return;
    }
    clear();
    this.musicPath = musicPath;
  }

  /** The part of the music in use: from start, duration milliseconds long. */
  public void setMusicRange(int start, int duration) {
    rangeStart = start;
    rangeDuration = duration;
    progress = 0;
    if (player != null && player.isPlaying()) {
      player.seekTo(start);
    }
  }

  public long getProgress() {
    return progress;
  }

  /** How far into the range the music has played. */
  public long getDuration() {
    return player == null ? progress : Math.max(0, player.getCurrentPosition() - rangeStart);
  }

  /** Moves to progress milliseconds into the range, at most to its end. */
  public void seekTo(long progress) {
    this.progress = Math.min(progress, rangeDuration);
    if (player != null) {
      player.seekTo((int) (rangeStart + this.progress));
    }
  }

  /** Plays from the progress on. */
  public void resume() {
    if (musicPath == null) {
      return;
    }
    try {
      if (player == null) {
        player = new MediaPlayer();
        player.setDataSource(musicPath);
        player.prepare();
      }
      player.seekTo((int) (rangeStart + progress));
      player.start();
      handler.removeCallbacks(tick);
      handler.postDelayed(tick, TICK_MS);
    } catch (IOException | RuntimeException e) {
      ErrorReporter.report(e);
      clear();
    }
  }

  public void pause() {
    handler.removeCallbacks(tick);
    if (player != null && player.isPlaying()) {
      player.pause();
    }
  }

  /** Drops the music: no path, no progress. */
  public void clear() {
    handler.removeCallbacks(tick);
    if (player != null) {
      player.release();
      player = null;
    }
    musicPath = null;
    progress = 0;
  }

  public void addListener(TimelineListener listener) {
    listeners.add(listener);
  }

  public void removeListener(TimelineListener listener) {
    listeners.remove(listener);
  }

  private void onTick() {
    if (player == null || !player.isPlaying()) {
      return;
    }
    for (TimelineListener listener : new ArrayList<>(listeners)) {
      listener.onProgress(this);
    }
    handler.postDelayed(tick, TICK_MS);
  }
}
