package com.dalrario.kwik.music;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.holder.MusicSectionAdapter;

/** A list of music in the picker: a row's tap plays its preview, its use button picks it. */
public abstract class MusicBaseFragment extends RecyclerFragment<Music> {

  @Override
  public MusicSectionAdapter getAdapter() {
    return (MusicSectionAdapter) super.getAdapter();
  }

  /**
   * Shows the page list's items again after they were changed in place; reload asks for the
   * first page anew instead, toTop scrolls back to the first row.
   */
  public void refresh(boolean reload, boolean toTop) {
    if (reload) {
      refresh();
    } else {
      getAdapter().setItems(getPageList().getItems());
      getAdapter().notifyDataSetChanged();
      if (getPageList().isEmpty()) {
        getTipsHelper().showEmpty();
      }
    }
    if (toTop) {
      getRecyclerView().scrollToPosition(0);
    }
  }
}
