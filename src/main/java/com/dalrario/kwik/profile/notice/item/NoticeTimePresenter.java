package com.dalrario.kwik.profile.notice.item;

import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.util.DateUtil;

/** When the notice came, relative to now. */
public class NoticeTimePresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    ((TextView) getView()).setText(DateUtil.formatTime(item.getTimestamp()));
  }
}
