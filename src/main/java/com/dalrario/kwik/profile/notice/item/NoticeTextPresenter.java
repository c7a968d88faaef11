package com.dalrario.kwik.profile.notice.item;

import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.profile.notice.official.OfficialActivity;

/** The latest official notice's text; a tap opens that account's official notices. */
public class NoticeTextPresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    ((TextView) getView()).setText(item.getContent());
    getView().setOnClickListener(v -> OfficialActivity.start((BaseActivity) getActivity(),
        UserConverter.fromQUser(item.getUser())));
  }
}
