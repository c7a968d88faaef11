package com.dalrario.kwik.profile.notice.item;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.useroperator.follow.FollowOperator;

/** On a new follower's notice (index 4), a follow-back button while that user is not followed. */
public class NoticeOperatePresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    TextView button = (TextView) getView();
    boolean followBack = item.getIndex() == 4 && item.getUser().getFollowStatus() == 2;
    button.setVisibility(followBack ? View.VISIBLE : View.GONE);
    button.setText(R.string.follow);
    button.setOnClickListener(v -> {
      FollowOperator operator = new FollowOperator((BaseActivity) getActivity(), item.getUser());
      operator.setListener(new FollowOperator.Listener() {
        @Override
        public void onFollowed(QUser user) {
          button.setVisibility(View.GONE);
        }

        @Override
        public void onUnfollowed(QUser user) {
        }
      });
      operator.start();
    });
  }
}
