/*
 * ModuleBridge contract that builds music-choosing Intents for recording (with sfxid, maximum
 * duration and loop) and for editing, and returns a Music's cache File.
 */
package com.dalrario.kwik.module.impl.music;

import android.content.Context;
import android.content.Intent;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleBridge;

import java.io.File;

public interface MusicModuleBridge extends ModuleBridge {
    Intent buildStartChooseRecordMusicIntent(Context context, String sfxid, int maxDuration, boolean loop);

    Intent buildStartChooseEditMusicIntent(Context context);

    File getMusicCacheFile(Music music);
}
