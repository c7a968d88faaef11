package com.dalrario.kwik.music.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicBaseFragment;
import com.dalrario.kwik.music.R;
import com.dalrario.kwik.music.loader.MusicSearchLoader;
import com.dalrario.networking.page.PageList;

/**
 * The music of one channel (arguments channel_id, channel_name, music_carrier), a page over the
 * music page. Its first results wait for the page's slide-in to end.
 */
public class ChannelFragment extends MusicBaseFragment {
  /** The slide-in of the page (anim slide_in_from_right). */
  private static final long SLIDE_IN_MS = 300;

  @Override
  protected int getLayoutResId() {
    return R.layout.music_channel_fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("channel_name"));
  }

  @Override
  protected RecyclerAdapter<Music> createAdapter() {
    return new MusicSectionAdapter();
  }

  @Override
  protected PageList<?, Music> createPageList() {
    MusicSearchLoader loader = new MusicSearchLoader(getArguments().getLong("channel_id"),
        getArguments().getInt("music_carrier"), SLIDE_IN_MS);
    loader.reset();
    return loader;
  }
}
