/*
 * Shows a feed item's author row (name, framed avatar and a follow button) and routes taps to the
 * profile screen or a follow dialog. onCreate looks up the views and subscribes to EventBus,
 * onDestroy unsubscribes, and onBind refills every view from the bound Feed's user each time a row
 * is reused. A UserResult event carrying the same user id copies the user type into the model and
 * redraws the follow button, so it reflects follow changes reported through that event. The
 * FollowOperator callbacks only write log entries.
 */
package com.dalrario.kwik.homepage.feed.detail;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.dalrario.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedAuthorPresenter extends RecyclerPresenter<Feed> implements FollowOperator.Listener {

    private KwaiImageView avatarView;
    private TextView nameView;
    private TextView followView;
    private TextView nameDotView;

    @Override
    protected void onCreate() {
        super.onCreate();

        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(FeedAuthorPresenter.this)) {
            EventBus.getDefault().register(FeedAuthorPresenter.this);
        }

        nameView = (TextView) findViewById(R.id.feed_name);
        avatarView = (KwaiImageView) findViewById(R.id.avatar);
        followView = (TextView) findViewById(R.id.feed_follow_text);
        nameDotView = (TextView) findViewById(R.id.feed_name_dot);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so a destroyed presenter receives no more
        // UserResult events.
        EventBus.getDefault().unregister(FeedAuthorPresenter.this);
    }

    @Override
    protected void onBind(Feed data, RecyclerFragmentHost host) {
        super.onBind(data, host);

        nameView.setText(getModel().user.name);
        nameView.setOnClickListener(this::onNameClick);
        followView.setOnClickListener(this::onFollowClick);
        avatarView.bindAvatar(getModel().user, 90);
        avatarView.setOnClickListener(this::onAvatarClick);

        updateFollowState();

        // Own posts hide the dot separator and the follow button; the else branch restores them
        // because the row view may be reused for another author's feed.
        if (isSelfFeed()) {
            nameDotView.setVisibility(View.GONE);
            followView.setVisibility(View.GONE);
        } else {
            nameDotView.setVisibility(View.VISIBLE);
            followView.setVisibility(View.VISIBLE);
        }

        AvatarUtils.bindAvatarFrame(avatarView, data.user.avatarFrame);

        // Caps the name at 40% of the screen width, e.g. 432 px on a 1080 px wide screen, so a
        // long name cannot push the dot and follow button aside; requestLayout is needed because
        // changing the params field alone does not trigger a new layout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
        layoutParams.matchConstraintMaxWidth = getMaxWidth();
        nameView.requestLayout();
    }

    private void onNameClick(View v) {
        openProfile();
    }

    private void onFollowClick(View v) {
        showFollowDialog();
    }

    private void onAvatarClick(View v) {
        openProfile();
    }

    void openProfile() {
        FeedLogger.logProfileClick(getPosition(), getModel());

        RecyclerFragmentHost host = getCallerContext();
        host.getFragment().startActivity(ModuleManager.get(ProfileModuleBridge.class)
                .buildProfileIntent(UserConverter.toQUser(getModel().user)));
    }

    /**
     * Runs on the main thread because it touches views; events for other users fail the id check,
     * and the model is updated first so updateFollowState reads the new user type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult event) {
        if (event != null && event.user != null && event.user.id.equals(getModel().user.id)) {
            UserConverter.copyUserType(getModel().user, event.user);
            updateFollowState();
        }
    }

    /**
     * The look depends only on UserConverter.isFeedUserActive: true shows the greyed following
     * text, false the coloured "+" follow prompt.
     */
    protected void updateFollowState() {
        if (UserConverter.isFeedUserActive(getModel())) {
            showFollowingButton();
        } else {
            showFollowButton();
        }
    }

    private void showFollowButton() {
        followView.setText("+" + ResourceUtils.getString(R.string.follow));
        followView.setTextColor(DesignColors.getColor(R.color.color_ff2453));
    }

    private void showFollowingButton() {
        followView.setText(ResourceUtils.getString(R.string.following));
        followView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_54));
    }

    void showFollowDialog() {
        QUser user = UserConverter.toQUser(getModel().user);
        FollowOperator dialog = new FollowOperator((BaseActivity) getActivity(), user);
        dialog.setListener(this);
        dialog.start();
    }

    /**
     * Reads the item position stored as extra 1; the cast and unboxing expect an Integer to be
     * present there.
     */
    protected int getPosition() {
        return (Integer) getExtra(1);
    }

    /**
     * True when the signed-in user from Me equals the feed author converted to a QUser.
     */
    private boolean isSelfFeed() {
        return Me.getInstance().equals(UserConverter.toQUser(getModel().user));
    }

    /**
     * Logs only; the button text is not changed here but by updateFollowState from onBind or
     * onEvent.
     */
    @Override
    public void onFollowed(QUser user) {
        FeedLogger.logFollow(getPosition(), getModel());
    }

    @Override
    public void onUnfollowed(QUser user) {
        FeedLogger.logUnfollow(getPosition(), getModel());
    }

    private int getMaxWidth() {
        return (int) (ScreenUtils.getScreenWidth() * 0.4f);
    }
}
