package com.dalrario.kwik.music.holder;

import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;

/**
 * The entrance of a music's tag page, for the music of the server (not the device's): the page
 * opens as one reached from recording, whose shoot button sends the user back.
 */
public class MusicTagPresenter extends RecyclerPresenter<Music> {

  @Override
  protected void onCreate() {
    getView().setOnClickListener(view -> {
      Music music = getModel();
      getActivity().startActivity(ModuleManager.get(TagModuleBridge.class)
          .buildTagMusicIntent(music, null, null, true));
      MusicReporter.reportTagEntrance(false, music, getPosition());
    });
  }

  @Override
  protected void onBind(Music music, RecyclerFragmentHost host) {
    getView().setVisibility(music.type != 6 && !TextUtils.isEmpty(music.id) ? View.VISIBLE : View.GONE);
  }
}
