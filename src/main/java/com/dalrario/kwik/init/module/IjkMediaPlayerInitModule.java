package com.dalrario.kwik.init.module;

import android.app.Application;

import com.dalrario.kwik.init.InitModule;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Loads the IJK player's libraries once, before any video plays (its stand-in loads none). */
public class IjkMediaPlayerInitModule extends InitModule {
  @Override
  public void onApplicationCreate(Application application) {
    IjkMediaPlayer.loadLibrariesOnce(null);
  }
}
