/*
 * Runs the follow toggle for the tag. onCreate prepares the strings and tinted drawables once.
 * Each tag detail event stores its detail in tagDetail and repaints the button. A click first
 * requires login, then either follows at once or asks for confirmation before unfollowing. Both
 * directions update the UI and post a PublishParams event through setFollowed before calling
 * followTag, and they revert that state if the call fails.
 */
package com.dalrario.kwik.tag.hash.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.holder.PublishParams;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagPageHolder;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.TagLogger;
import com.dalrario.kwik.tag.hash.event.TagDetailEvent;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.tag.model.TagDetailResponse;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DialogUtil;
import com.dalrario.util.DimenUtils;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowPresenter extends TagPresenter<HashTagInfo> {

    private Drawable followDrawable;
    private Drawable followingDrawable;
    private String followText;
    private String followingText;
    private View followContainer;
    private ImageView followIcon;
    private TextView followButtonText;
    /**
     * Holds the latest detail from a tag detail event and is null until the first one arrives.
     * toggleFollow proceeds only once it is set, which keeps setFollowed and refreshFollowState
     * from dereferencing null along that path.
     */
    TagDetailResponse tagDetail;

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBind(HashTagInfo model, TagPageHolder holder) {
        super.onBind(model, holder);
        followContainer.setOnClickListener(v -> onFollowClick(v));
    }

    private void onFollowClick(View v) {
        toggleFollow();
    }

    private void bindViews() {
        followText = ResourceUtils.getString(R.string.follow);
        followingText = ResourceUtils.getString(R.string.following);

        // These are two tints of the same icon, one for each follow state, chosen in
        // refreshFollowState.
        followDrawable = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_tag, R.color.color_ffffff);
        followingDrawable = DesignDrawables.getTintedDrawable(R.drawable.ic_universal_tag,
                R.color.color_000000_alpha_82);

        followContainer = findViewById(R.id.tag_follow_ll);
        followIcon = (ImageView) findViewById(R.id.tag_follow_icon);
        followButtonText = (TextView) findViewById(R.id.tag_follow_button);
    }

    private void refreshFollowState() {
        // Each state swaps the rounded background, icon, text color and label together, so all
        // four always match tagFavorited.
        if (tagDetail.tagFavorited) {
            followContainer.setBackground(
                    DesignDrawables.createRoundedBackground(R.color.color_000000_alpha_4, DimenUtils.dpToPx(4.0F))
            );
            followIcon.setImageDrawable(followingDrawable);
            followButtonText.setTextColor(
                    ResourceUtils.getColor(R.color.color_000000_alpha_82)
            );
            followButtonText.setText(followingText);
        } else {
            followContainer.setBackground(
                    DesignDrawables.createRoundedBackground(R.color.color_177fe2, DimenUtils.dpToPx(4.0F))
            );
            followIcon.setImageDrawable(followDrawable);
            followButtonText.setTextColor(
                    ResourceUtils.getColor(R.color.color_ffffff)
            );
            followButtonText.setText(followText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagDetailEvent e) {
        if (e == null || e.detail == null) {
            return;
        }
        tagDetail = e.detail;
        refreshFollowState();
    }

    void toggleFollow() {
        // When logged out, this starts the login flow with a prompt and returns. The callback
        // re-enters toggleFollow only if login succeeded, so the original click resumes after
        // login.
        if (!Me.getInstance().isLoggedIn()) {
            final FollowPresenter presenter = this;
            ModuleManager.get(LoginModuleBridge.class).login(getActivity(),
                    3,
                    ResourceUtils.getString(R.string.follow_tag_to_login),
                    data -> {
                        if (Me.getInstance().isLoggedIn()) {
                            presenter.toggleFollow();
                        }
                    }
            );
            return;
        }
        // With no detail yet, the follow state is unknown and the click does nothing. A favorited
        // tag goes through a confirmation dialog; an unfavorited tag is followed at once.
        if (this.tagDetail != null) {
            if (this.tagDetail.tagFavorited) {
                confirmUnfollow();
            } else {
                follow();
            }
        }
    }

    @SuppressLint("CheckResult")
    void follow() {
        // An empty tag id aborts before any logging or state change.
        if (TextUtils.isEmpty(getModel().tagId)) {
            return;
        }
        TagLogger.logCollectToggle(true, getModel().tagId, getModel().tag);
        // The UI switches to followed before the request is sent, and onFollowError switches it
        // back. Success needs no handling, hence the empty consumer.
        setFollowed(true);
        final FollowPresenter presenter = this;
        ApiClient.getService().followTag(getModel().tagId, 6, true)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), throwable -> presenter.onFollowError(throwable));
    }

    private void onFollowError(Throwable throwable) {
        throwable.printStackTrace();
        setFollowed(false);
    }

    private void setFollowed(boolean value) {
        tagDetail.tagFavorited = value;
        refreshFollowState();
        // Broadcasts the model's tag id, name, avatar, count and the new flag on every change,
        // including reverts after a failed request.
        EventBus.getDefault().post(new PublishParams(this.getModel().tagId, this.getModel().tag,
                this.getModel().tagAvatar, this.getModel().tagCount, value));
    }

    void confirmUnfollow() {
        if (TextUtils.isEmpty(getModel().tagId)) {
            return;
        }
        // The cast requires the host activity to be a BaseActivity.
        final BaseActivity activity = (BaseActivity) getActivity();
        final FollowPresenter presenter = this;
        DialogUtil.show(activity, new ConfirmDialog.ConfirmDialogBuilder()
                        .setMessage(ResourceUtils.getString(R.string.sure_to_unfollow_xx, getModel().tag))
                        .setNegativeColor(R.color.color_177fe2)
                        .setNegativeButton(getActivity().getString(R.string.cancel), dialog -> dismissDialog(dialog))
                        .setPositiveTextColor(R.color.color_e52556)
                        .setPositiveButton(getActivity().getString(R.string.cancel_follow), dialog -> {
                            // The dialog is dismissed first, then the unfollow starts. The cancel
                            // button only dismisses and leaves the state unchanged.
                            dialog.dismiss();
                            presenter.unfollow();
                        })
                        .build()
        );
    }

    private static void dismissDialog(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @SuppressLint("CheckResult")
    void unfollow() {
        // The empty-id check for this path happens in confirmUnfollow, its only caller shown.
        TagLogger.logCollectToggle(false, getModel().tagId, getModel().tag);
        setFollowed(false);
        final FollowPresenter presenter = this;
        ApiClient.getService().followTag(getModel().tagId, 6, false)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), throwable -> presenter.onUnfollowError(throwable));
    }

    /**
     * Restores the followed state when unfollowing fails, mirroring onFollowError.
     */
    private void onUnfollowError(Throwable throwable) {
        throwable.printStackTrace();
        setFollowed(true);
    }
}
