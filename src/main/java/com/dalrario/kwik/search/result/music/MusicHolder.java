package com.dalrario.kwik.search.result.music;

import android.content.Intent;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.search.result.ResultHolder;

/** A music found: name and artist; a tap opens the music's page. */
public class MusicHolder extends ResultHolder<Music> {
  public MusicHolder(String source) {
    super(source);
  }

  @Override
  protected void onBind(Music music, RecyclerFragmentHost host) {
    bindRow(music, music.name, music.artist, music.name);
  }

  @Override
  protected Intent pageOf(Music music) {
    return ModuleManager.get(TagModuleBridge.class).buildTagMusicIntent(music, null, null);
  }
}
