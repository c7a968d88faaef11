package com.dalrario.kwik.follow.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.useroperator.follow.FollowOperator;

/**
 * A user's row (item_follow): avatar, name, and a button that follows the user or unfollows a
 * followed one (FollowOperator); it shows the state once the server has taken the change. The
 * signed-in user's own row has no button.
 */
public class UserItemPresenter extends RecyclerPresenter<QUser> {
    private KwaiImageView avatarView;
    private TextView nameView;
    private View followButton;
    private ImageView followIcon;

    @Override
    protected void onCreate() {
        super.onCreate();
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        followButton = findViewById(R.id.layout_follow);
        followIcon = findViewById(R.id.iv_follow);
        findViewById(R.id.tv_desc).setVisibility(View.GONE);
    }

    @Override
    protected void onBind(QUser user, RecyclerFragmentHost host) {
        super.onBind(user, host);
        avatarView.bindUrl(user.getAvatar());
        nameView.setText(user.getName());
        boolean me = user.getUserId() != null && user.getUserId().equals(Me.getInstance().getUserId());
        followButton.setVisibility(me ? View.GONE : View.VISIBLE);
        showFollowState(user);
        followButton.setOnClickListener(view -> toggleFollow(user));
    }

    private void toggleFollow(QUser user) {
        FollowOperator operator = new FollowOperator((BaseActivity) getActivity(), user);
        operator.setListener(new FollowOperator.Listener() {
            @Override
            public void onFollowed(QUser followed) {
                showFollowState(followed);
            }

            @Override
            public void onUnfollowed(QUser unfollowed) {
                showFollowState(unfollowed);
            }
        });
        operator.start();
    }

    /** Follow status 0 is followed. */
    private void showFollowState(QUser user) {
        boolean followed = user.getFollowStatus() == 0;
        followButton.setSelected(followed);
        followIcon.setImageDrawable(followed
                ? DesignDrawables.getTintedDrawable(R.drawable.ic_common_confirm, R.color.color_000000_alpha_54)
                : DesignDrawables.getTintedDrawable(R.drawable.ic_nav_add, R.color.color_177fe2));
        ((TextView) findViewById(R.id.follow_word)).setText(followed ? R.string.following : R.string.follow);
    }
}
