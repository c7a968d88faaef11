package com.dalrario.kwik.music.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.R;

/** Above the first row of a music list: how many songs the list holds. */
public class SectionHeaderHolder extends RecyclerPresenter<Music> {
  private TextView headerView;

  @Override
  protected void onCreate() {
    headerView = findViewById(R.id.section_header);
  }

  @Override
  protected void onBind(Music music, RecyclerFragmentHost host) {
    boolean first = getPosition() == 0 && host != null && host.getPageList() != null;
    headerView.setVisibility(first ? View.VISIBLE : View.GONE);
    if (first) {
      int count = host.getPageList().getCount();
      headerView.setText(getResources().getQuantityString(R.plurals.music_count, count, count));
    }
  }
}
