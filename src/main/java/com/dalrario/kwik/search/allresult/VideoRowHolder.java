package com.dalrario.kwik.search.allresult;

import android.util.Pair;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.search.R;

/** A row of two photos: the right cell is left empty when the row has one photo. */
public class VideoRowHolder extends RecyclerPresenter<Pair<Feed, Feed>> {
  @Override
  protected void onBind(Pair<Feed, Feed> row, RecyclerFragmentHost host) {
    findViewById(R.id.item_right_video).setVisibility(row.second == null ? View.INVISIBLE
        : View.VISIBLE);
  }
}
