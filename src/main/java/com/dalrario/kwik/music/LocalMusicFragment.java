package com.dalrario.kwik.music;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.holder.MusicSectionAdapter;
import com.dalrario.kwik.music.loader.LocalMusicLoader;
import com.dalrario.networking.page.PageList;

/** The music on the device (MediaStore audio), a tab of the music page. */
public class LocalMusicFragment extends MusicBaseFragment {
  @Override
  protected RecyclerAdapter<Music> createAdapter() {
    return new MusicSectionAdapter();
  }

  @Override
  protected PageList<?, Music> createPageList() {
    return new LocalMusicLoader();
  }
}
