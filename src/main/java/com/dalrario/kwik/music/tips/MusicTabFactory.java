package com.dalrario.kwik.music.tips;

import com.dalrario.kwik.app.fragment.DefaultTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.music.R;

/** The tips of the favourite music tab, whose empty tip says there is no favourite music yet. */
public class MusicTabFactory extends DefaultTipsHelper {
  public MusicTabFactory(RecyclerFragment fragment) {
    super(fragment, R.string.music_favorites_empty);
  }
}
