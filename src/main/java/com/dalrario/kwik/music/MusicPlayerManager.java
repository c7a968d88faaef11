package com.dalrario.kwik.music;

import android.media.MediaPlayer;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.util.music.LocalMusicUtil;

/**
 * Plays the previews of music: one MediaPlayer, one music at a time, looped. A music plays from
 * its downloaded file when there is one, else from its url (a device music's url is its path).
 */
public final class MusicPlayerManager {
  private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

  private MediaPlayer player;
  private Music music;
  private boolean paused;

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
        if (prepared == player && !paused) {
          prepared.start();
        }
      });
      mediaPlayer.setOnErrorListener((failed, what, extra) -> {
        if (failed == player) {
          stop();
        }
        return true;
      });
      mediaPlayer.prepareAsync();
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
  }

  public void stop() {
    if (player != null) {
      player.release();
    }
    player = null;
    music = null;
    paused = false;
  }

  /** Stops the music if it is the one played. */
  public void stop(Music music) {
    if (music != null && music.equals(this.music)) {
      stop();
    }
  }
}
