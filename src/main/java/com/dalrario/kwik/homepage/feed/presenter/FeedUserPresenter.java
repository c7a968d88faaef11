/*
 * Fills the author row of a feed item: the name, the avatar with its frame, and a follow control
 * that is hidden when the author is the signed-in user. Tapping the name or the avatar logs the
 * tap and opens the author's profile. Tapping follow starts a FollowOperator, which calls back
 * onFollowed or onUnfollowed so the action is logged with the item's position. While registered on
 * the default EventBus, a UserResult for the same user id copies its user type into the model and
 * redraws the follow label.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.item.log.FeedLogger;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.useroperator.follow.FollowOperator;
import com.dalrario.kwik.util.AvatarUtils;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedUserPresenter extends RecyclerPresenter<Feed> implements FollowOperator.Listener {
    private TextView nameView;
    private TextView followDotView;
    private TextView followView;
    private KwaiImageView avatarView;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Guarded so a repeated onCreate does not register twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nameView = (TextView) findViewById(R.id.feed_name);
        avatarView = (KwaiImageView) findViewById(R.id.avatar);
        followView = (TextView) findViewById(R.id.feed_follow_text);
        followDotView = (TextView) findViewById(R.id.feed_name_dot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(Feed feed, RecyclerFragmentHost host) {
        super.onBind(feed, host);
        nameView.setText(getModel().user.name);
        // The name colour is set on every bind rather than left to the layout.
        nameView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_54));
        nameView.setOnClickListener(this::onNameClick);
        followView.setOnClickListener(this::onFollowClick);
        avatarView.bindAvatar(getModel().user, 90);
        avatarView.setOnClickListener(this::onAvatarClick);
        // Runs for self-authored feeds too; the label is set even when the lines below then hide
        // it.
        refreshFollowState();
        if (isSelf()) {
            followDotView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        } else {
            followDotView.setVisibility(View.VISIBLE);
            followView.setVisibility(View.VISIBLE);
        }
        AvatarUtils.bindAvatarFrame(avatarView, feed.user.avatarFrame);
    }

    private void onNameClick(View view) {
        openProfile();
    }

    private void onFollowClick(View view) {
        showFollowDialog();
    }

    private void onAvatarClick(View view) {
        openProfile();
    }

    void openProfile() {
        FeedLogger.logProfileClick(getPosition(), getModel());
        // The profile is started from the hosting fragment rather than from the activity.
        getCallerContext().getFragment()
                .startActivity(ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(UserConverter.toQUser(getModel().user)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult result) {
        // Null results, or results without a user, are ignored. Ids are compared with equals on
        // the result's id, so that id must be non-null.
        if (result != null && result.user != null) {
            if (result.user.id.equals(getModel().user.id)) {
                // Only the user type is copied from the result, and then the follow label is
                // redrawn from the updated model.
                UserConverter.copyUserType(getModel().user, result.user);
                refreshFollowState();
            }
        }
    }

    protected void refreshFollowState() {
        // When isFeedUserActive is true the grey 'following' label is shown, otherwise the orange
        // '+follow' one.
        if (UserConverter.isFeedUserActive(getModel())) {
            showFollowingButton();
        } else {
            showFollowButton();
        }
    }

    private void showFollowButton() {
        // The '+' prefix is added in code and is not part of the string resource.
        followView.setText("+" + ResourceUtils.getString(R.string.follow));
        followView.setTextColor(DesignColors.getColor(R.color.color_ff8000));
    }

    private void showFollowingButton() {
        followView.setText(ResourceUtils.getString(R.string.following));
        followView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_54));
    }

    void showFollowDialog() {
        QUser qUser = UserConverter.toQUser(getModel().user);
        // Each tap creates a new FollowOperator with this presenter as its listener. The activity
        // is cast to BaseActivity, so the host must be one.
        FollowOperator followOnClickListener = new FollowOperator((BaseActivity) getActivity(), qUser);
        followOnClickListener.setListener(this);
        followOnClickListener.start();
    }

    protected int getPosition() {
        // Extra 1 must hold an Integer; it is unboxed here for every log call.
        return (Integer) getExtra(1);
    }

    private boolean isSelf() {
        // The result rests on Me's equals applied to a QUser built from the feed's author.
        return Me.getInstance().equals(UserConverter.toQUser(getModel().user));
    }

    @Override
    public void onFollowed(QUser follow) {
        FeedLogger.logFollow(getPosition(), getModel());
    }

    @Override
    public void onUnfollowed(QUser follow) {
        FeedLogger.logUnfollow(getPosition(), getModel());
    }
}
