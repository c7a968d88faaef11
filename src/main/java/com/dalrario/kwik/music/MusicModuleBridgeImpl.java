/*
 * Exposes the music module to other modules. It always reports itself available, maps a music item
 * to its cache file through LocalMusicUtil, and delegates picker intents to MusicActivity's record
 * and edit builders.
 */
package com.dalrario.kwik.music;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.util.music.LocalMusicUtil;

import java.io.File;

public class MusicModuleBridgeImpl implements MusicModuleBridge {

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public File getMusicCacheFile(Music music) {
    return LocalMusicUtil.getMusicFile(music);
  }

  /**
   * The loop flag becomes the intent's "repeat_if_not_enough" extra.
   */
  @Override
  public Intent buildStartChooseRecordMusicIntent(Context context, String sfxid, int maxDuration,
      boolean loop) {
    return MusicActivity.buildRecordIntent(context, sfxid, maxDuration, loop);
  }

  @Override
  public Intent buildStartChooseEditMusicIntent(Context context) {
    return MusicActivity.buildEditIntent(context);
  }

}
