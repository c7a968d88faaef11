package com.dalrario.kwik.music;

import android.media.MediaPlayer;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.util.music.LocalMusicUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Plays the previews of music: one MediaPlayer, one music at a time, looped. A music plays from
 * its downloaded file when there is one, else from its url (a device music's url is its path).
 * Listeners hear of the loading and the state of the music they are tied to.
 */
public final class MusicPlayerManager {
  private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

  private MediaPlayer player;
  private Music music;
  private boolean paused;
  private boolean prepared;
  private final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();

  private MusicPlayerManager() {
  }

  public static MusicPlayerManager getInstance() {
    return INSTANCE;
  }

  /** Plays the music from its start; what played before stops. */
  public void play(Music music) {
    stop();
    this.music = music;
    MediaPlayer mediaPlayer = new MediaPlayer();
    player = mediaPlayer;
    try {
      mediaPlayer.setDataSource(LocalMusicUtil.hasLocalFile(music)
          ? LocalMusicUtil.getMusicFile(music).getPath() : music.url);
      mediaPlayer.setLooping(true);
      mediaPlayer.setOnPreparedListener(prepared -> {
        if (prepared == player) {
          this.prepared = true;
          if (!paused) {
            prepared.start();
          }
          notifyListeners(music, PlaybackListener::onPrepared);
          notifyListeners(music, PlaybackListener::onStateChanged);
        }
      });
      mediaPlayer.setOnErrorListener((failed, what, extra) -> {
        if (failed == player) {
          stop();
        }
        return true;
      });
      mediaPlayer.prepareAsync();
      notifyListeners(music, PlaybackListener::onLoading);
    } catch (Exception e) {
      // A music that can't be read plays nothing.
      stop();
    }
  }

  /** Whether the music is the one played and is playing now. */
  public boolean isPlaying(Music music) {
    return music != null && music.equals(this.music) && player != null && player.isPlaying();
  }

  /** Pauses the music played (one still loading doesn't start). */
  public void pause() {
    paused = true;
    if (player != null && player.isPlaying()) {
      player.pause();
    }
    notifyListeners(music, PlaybackListener::onStateChanged);
  }

  public void stop() {
    if (player != null) {
      player.release();
    }
    Music stopped = music;
    player = null;
    music = null;
    paused = false;
    prepared = false;
    if (stopped != null) {
      notifyListeners(stopped, PlaybackListener::onStateChanged);
    }
  }

  /** Stops the music if it is the one played. */
  public void stop(Music music) {
    if (music != null && music.equals(this.music)) {
      stop();
    }
  }

  // The tag pages' controls: pause and resume by music, toggle, and the listeners.

  /** Whether the music is the one played and is paused. */
  public boolean isPaused(Music music) {
    return music != null && music.equals(this.music) && player != null && paused;
  }

  /** Pauses the music if it is the one played. */
  public void pause(Music music) {
    if (music != null && music.equals(this.music)) {
      pause();
    }
  }

  /** Plays on the paused music (one still loading starts once loaded). */
  public void resume() {
    if (player == null || !paused) {
      return;
    }
    paused = false;
    if (prepared) {
      player.start();
    }
    notifyListeners(music, PlaybackListener::onStateChanged);
  }

  /** Resumes the music if it is the one paused. */
  public void resume(Music music) {
    if (isPaused(music)) {
      resume();
    }
  }

  /** Pauses the music when it plays, resumes it when paused, else plays it. */
  public void toggle(Music music) {
    if (isPlaying(music)
        || (music != null && music.equals(this.music) && player != null && !prepared && !paused)) {
      pause();
    } else if (isPaused(music)) {
      resume();
    } else {
      play(music);
    }
  }

  public void addListener(PlaybackListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PlaybackListener listener) {
    listeners.remove(listener);
  }

  private void notifyListeners(Music music, Consumer<PlaybackListener> event) {
    for (PlaybackListener listener : listeners) {
      if (listener.getMusic() == null || listener.getMusic().equals(music)) {
        event.accept(listener);
      }
    }
  }

  /** Hears the player; a listener tied to a music (setMusic) hears of that music only. */
  public interface PlaybackListener {
    Music getMusic();

    void setMusic(Music music);

    /** The music starts loading. */
    void onLoading();

    /** The music is loaded (and plays unless paused meanwhile). */
    void onPrepared();

    /** The music started, paused, resumed or stopped. */
    void onStateChanged();
  }

  /** A listener that keeps its music and does nothing on the events. */
  public static class PlaybackListenerAdapter implements PlaybackListener {
    private Music music;

    @Override
    public Music getMusic() {
      return music;
    }

    @Override
    public void setMusic(Music music) {
      this.music = music;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStateChanged() {
    }
  }
}
