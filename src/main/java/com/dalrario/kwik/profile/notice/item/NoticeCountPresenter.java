package com.dalrario.kwik.profile.notice.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.event.EventCenter;

/** How many official notices are new (EventCenter key 6); hidden when none. */
public class NoticeCountPresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    int count = EventCenter.getInstance().getCount(6);
    getView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    ((TextView) getView()).setText(String.valueOf(count));
  }
}
