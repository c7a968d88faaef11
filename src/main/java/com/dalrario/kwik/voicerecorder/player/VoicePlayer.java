package com.dalrario.kwik.voicerecorder.player;

import android.media.MediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays voice files on Android's MediaPlayer, one at a time: playing a file stops the one playing.
 * Called on the main thread; the listeners hear of every file.
 */
public final class VoicePlayer {
  private static final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
  private static MediaPlayer player;
  private static String playingPath;

  private VoicePlayer() {
  }

  public static void addListener(PlaybackListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void removeListener(PlaybackListener listener) {
    listeners.remove(listener);
  }

  public static boolean isPlaying(String path) {
    return path != null && path.equals(playingPath);
  }

  public static void play(String path) {
    stop();
    MediaPlayer mediaPlayer = new MediaPlayer();
    try {
      mediaPlayer.setDataSource(path);
      mediaPlayer.prepare();
    } catch (Exception e) {
      mediaPlayer.release();
      for (PlaybackListener listener : listeners) {
        listener.onError(path);
      }
      return;
    }
    mediaPlayer.setOnCompletionListener(mp -> end(mp, false));
    mediaPlayer.setOnErrorListener((mp, what, extra) -> end(mp, true));
    player = mediaPlayer;
    playingPath = path;
    mediaPlayer.start();
    for (PlaybackListener listener : listeners) {
      listener.onStart(path);
    }
  }

  /** Stops the file playing, if any. */
  public static void stop() {
    String path = release();
    if (path != null) {
      for (PlaybackListener listener : listeners) {
        listener.onStop(path);
      }
    }
  }

  private static boolean end(MediaPlayer mediaPlayer, boolean failed) {
    if (mediaPlayer != player) {
      return true;
    }
    String path = release();
    for (PlaybackListener listener : listeners) {
      if (failed) {
        listener.onError(path);
      } else {
        listener.onComplete(path);
      }
    }
    return true;
  }

  /** Releases the player; returns the path it played, or null when none played. */
  private static String release() {
    String path = playingPath;
    if (player != null) {
      player.release();
    }
    player = null;
    playingPath = null;
    return path;
  }
}
