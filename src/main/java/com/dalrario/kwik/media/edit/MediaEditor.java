package com.dalrario.kwik.media.edit;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.kwai.video.clipkit.l;
import com.kwai.video.clipkit.m;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's preview of one project: its player, the listeners of the player's events, and the
 * effects laid over the project (mosaics, subtitle effects, a move-effect clip player). Play and
 * pause are the user's: they set whether playing is wanted. pausePlayback and resumePlayback are
 * the screen's (a panel shown, the activity paused): they keep that wish, and resume only what was
 * wanted.
 */
public class MediaEditor {
  /** The player's events; a listener overrides the ones it needs. */
  public abstract static class PlayerListener {
    public void onPlayerReady(PreviewPlayer player) {
    }

    public void onLoadedData(PreviewPlayer player) {
    }

    public void onPlay(PreviewPlayer player) {
    }

    public void onPause(PreviewPlayer player) {
    }

    public void onTimeUpdate(PreviewPlayer player, double currentTime) {
    }

    public void onFrameRender(PreviewPlayer player, double time, long[] fixedTimes) {
    }

    /** The sound played, as PCM, from pts for duration seconds (none from the stand-in player). */
    public void onUpdatePCMData(byte[] data, double pts, double duration) {
    }
  }

  /** Hears the enhance filter's parameters that the player works out from the frames. */
  public interface EnhanceFilterListener {
    void onEnhanceFilterParam(PreviewPlayer player, EditorSdk2.EnhanceFilterParam param);
  }

  private final PreviewPlayer player;
  private final List<PlayerListener> listeners = new ArrayList<>();
  private final List<l.a_2> mosaicEffects = new ArrayList<>();
  private final Disposable lifecycle;
  private EditorSdk2.VideoEditorProject project;
  private EnhanceFilterListener enhanceFilterListener;
  private SubtitleEffectManager subtitleEffect;
  private m clipPlayer;
  private boolean playingRequested = true;
  private boolean autoPause;
  private boolean muted;
  private boolean released;

  /** passThroughParams describe the edit for the export logs; the preview doesn't use them. */
  public MediaEditor(BaseActivity activity, PassThroughParams passThroughParams) {
    player = new PreviewPlayer(activity);
    player.setPreviewEventListener(new PreviewPlayer.PreviewEventListener() {
      @Override
      public void onLoadedData(PreviewPlayer p) {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
          listener.onLoadedData(p);
        }
      }

      @Override
      public void onPlay(PreviewPlayer p) {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
          listener.onPlay(p);
        }
      }

      @Override
      public void onPause(PreviewPlayer p) {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
          listener.onPause(p);
        }
      }

      @Override
      public void onTimeUpdate(PreviewPlayer p, double currentTime) {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
          listener.onTimeUpdate(p, currentTime);
        }
      }

      @Override
      public void onFrameRender(PreviewPlayer p, double time, long[] fixedTimes) {
        for (PlayerListener listener : new ArrayList<>(listeners)) {
          listener.onFrameRender(p, time, fixedTimes);
        }
      }

      @Override
      public void onEnhanceFilterParam(PreviewPlayer p, EditorSdk2.EnhanceFilterParam param) {
        if (enhanceFilterListener != null) {
          enhanceFilterListener.onEnhanceFilterParam(p, param);
        }
      }
    });
    lifecycle = activity.lifecycle().subscribe(event -> {
      if (event == ActivityEvent.PAUSE && autoPause) {
        pausePlayback();
      } else if (event == ActivityEvent.RESUME && autoPause) {
        resumePlayback();
      } else if (event == ActivityEvent.DESTROY) {
        release();
      }
    });
  }

  /** Shows the project, and plays it if playing is wanted. */
  public void setProject(EditorSdk2.VideoEditorProject project) {
    this.project = project;
    player.setProject(project);
    for (PlayerListener listener : new ArrayList<>(listeners)) {
      listener.onPlayerReady(player);
    }
    resumePlayback();
  }

  public EditorSdk2.VideoEditorProject getProject() {
    return project;
  }

  /** The project was changed in place: the player takes it again, at the same time. */
  public void updateProject() {
    if (!released && project != null) {
      player.setProject(project);
    }
  }

  /** Shows the current frame again and goes on playing if that is wanted. */
  public void refreshPlayer() {
    player.seek(player.getCurrentTime());
    resumePlayback();
  }

  public PreviewPlayer getPlayer() {
    return player;
  }

  public void play() {
    playingRequested = true;
    resumePlayback();
  }

  public void pause() {
    playingRequested = false;
    pausePlayback();
  }

  public void pausePlayback() {
    player.pause();
    if (clipPlayer != null) {
      clipPlayer.a(false);
    }
  }

  public void resumePlayback() {
    if (playingRequested && !released) {
      player.play();
    }
  }

  public boolean isPlaying() {
    return player.isPlaying();
  }

  public boolean isPlayingRequested() {
    return playingRequested;
  }

  /** Seconds on the project's (trimmed) timeline. */
  public void seekTo(double time) {
    player.seek(time);
  }

  /** Whether the preview plays as soon as it can (as play() and pause() set it). */
  public void setAutoPlay(boolean autoPlay) {
    playingRequested = autoPlay;
  }

  public void setLooping(boolean looping) {
    player.setLoop(looping);
  }

  /** Whether playback pauses while the activity is paused (and resumes with it). */
  public void setAutoPause(boolean autoPause) {
    this.autoPause = autoPause;
  }

  /** Whether the preview plays without sound. */
  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public boolean isMuted() {
    return muted;
  }

  public void addPlayerListener(PlayerListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removePlayerListener(PlayerListener listener) {
    listeners.remove(listener);
  }

  public void setEnhanceFilterListener(EnhanceFilterListener listener) {
    this.enhanceFilterListener = listener;
  }

  /** The mosaics drawn over the project; callers edit the list in place. */
  public List<l.a_2> getMosaicEffects() {
    return mosaicEffects;
  }

  /** The subtitle effects drawn over the project (null: none). */
  public void setSubtitleEffect(SubtitleEffectManager manager) {
    if (subtitleEffect == manager) {
      return;
    }
    if (subtitleEffect != null) {
      subtitleEffect.detachFrom(this);
    }
    subtitleEffect = manager;
    if (manager != null) {
      manager.bindOwner(this);
    }
  }

  /** Hides the subtitle effects while stickers are edited. */
  public void hideEffects() {
    if (subtitleEffect != null) {
      subtitleEffect.setFilterEnabled(false);
    }
  }

  public void showEffects() {
    if (subtitleEffect != null) {
      subtitleEffect.setFilterEnabled(true);
    }
  }

  /** The app's filter drawn over the previewed frames (the move effect). */
  public void setExternalFilterRequestListener(ExternalFilterRequestListenerV2 filter) {
    player.setExternalFilterRequestListener(filter);
  }

  /** The move-effect player drawn over the preview; it stops when the preview is paused. */
  public void attachClipPlayer(m clipPlayer) {
    this.clipPlayer = clipPlayer;
  }

  public boolean isReleased() {
    return released;
  }

  public void release() {
    if (released) {
      return;
    }
    released = true;
    lifecycle.dispose();
    listeners.clear();
    player.release();
  }
}
