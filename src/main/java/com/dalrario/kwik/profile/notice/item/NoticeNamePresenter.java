package com.dalrario.kwik.profile.notice.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;

/** The name of the notice's user. */
public class NoticeNamePresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    ((TextView) getView()).setText(item.getUser().getName());
  }
}
