package com.dalrario.kwik.music.holder;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.adapter.SectionHeaderHolder;
import com.dalrario.util.ViewUtils;

/**
 * The rows of a music list, under a header telling how many there are; it keeps the music whose
 * preview the user started in this list.
 */
public class MusicSectionAdapter extends RecyclerAdapter<Music> {
  private Music playingMusic;

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.music_list_item);
  }

  @Override
  protected RecyclerPresenter<Music> createPresenter(int viewType) {
    RecyclerPresenter<Music> presenter = new RecyclerPresenter<>();
    presenter.add(0, new MusicItemHolder());
    presenter.add(0, new SectionHeaderHolder());
    presenter.add(0, new MusicHeaderPresenter());
    presenter.add(R.id.musicTagEntrance, new MusicTagPresenter());
    // Only the favourites list (MusicListAdapter) has a favourite button.
    presenter.add(R.id.fav_btn, new RecyclerPresenter<Music>() {
      @Override
      protected void onCreate() {
        getView().setVisibility(View.GONE);
      }
    });
    return presenter;
  }

  /** The music whose preview was started in this list, or null. */
  public Music getPlayingMusic() {
    return playingMusic;
  }

  public void setPlayingMusic(Music music) {
    playingMusic = music;
  }
}
