package com.dalrario.kwik.music.holder;

import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.log.MusicReporter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicBaseFragment;
import com.dalrario.kwik.music.MusicFragment;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.music.R;

/**
 * The head of a music row: a tap starts the music's preview, or stops it when it is the one
 * started; while it is, the row's use button picks the music for the caller.
 */
public class MusicHeaderPresenter extends RecyclerPresenter<Music> {
  private View useButton;

  @Override
  protected void onCreate() {
    useButton = findViewById(R.id.use_btn);
    getView().setOnClickListener(view -> onRowClick());
    useButton.setOnClickListener(view -> MusicFragment.from(getActivity()).selectMusic(getModel(), getPosition()));
  }

  @Override
  protected void onBind(Music music, RecyclerFragmentHost host) {
    boolean started = music != null && music.equals(getAdapter().getPlayingMusic());
    getView().setSelected(started);
    useButton.setVisibility(started ? View.VISIBLE : View.GONE);
  }

  private void onRowClick() {
    Music music = getModel();
    MusicSectionAdapter adapter = getAdapter();
    if (music.equals(adapter.getPlayingMusic())) {
      MusicPlayerManager.getInstance().stop(music);
      adapter.setPlayingMusic(null);
      MusicReporter.reportStopMusic(music.id, music.name, getPosition());
    } else {
      MusicPlayerManager.getInstance().play(music);
      adapter.setPlayingMusic(music);
      MusicReporter.reportPlayMusic(music.id, music.name, getPosition());
    }
    adapter.notifyDataSetChanged();
  }

  private MusicSectionAdapter getAdapter() {
    return ((MusicBaseFragment) getFragment()).getAdapter();
  }
}
