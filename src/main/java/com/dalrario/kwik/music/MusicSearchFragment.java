package com.dalrario.kwik.music;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.holder.MusicSectionAdapter;
import com.dalrario.kwik.music.loader.MusicKeywordLoader;
import com.dalrario.networking.page.PageList;

/** The music found by a keyword (argument "keyword"; search(keyword) for the next one). */
public class MusicSearchFragment extends MusicBaseFragment {
  @Override
  protected RecyclerAdapter<Music> createAdapter() {
    return new MusicSectionAdapter();
  }

  @Override
  protected PageList<?, Music> createPageList() {
    MusicKeywordLoader loader = new MusicKeywordLoader(getArguments().getInt("scene"));
    loader.setKeyword(getArguments().getString("keyword"));
    return loader;
  }

  public void search(String keyword) {
    ((MusicKeywordLoader) getPageList()).setKeyword(keyword);
    refresh();
  }
}
