/*
 * Drives the like heart and the like count on a comment row. Tapping the placeholder over the
 * heart or tapping the count checks login first, then sends a like or unlike request for the bound
 * comment. On success the comment's state and count are flipped locally, and both views are
 * redrawn from the model. isLiking blocks a second request while one is pending and is cleared on
 * success or error.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.like.LikeButton;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.TextUtil;
import com.dalrario.util.view.ClickBinder;

public class LikeHolder extends RecyclerPresenter<DetailComment> {
    /**
     * Icon size in pixels, computed once from 18dp when the class loads.
     */
    private static final int iconSizePx;
    private View likePlaceholderView;
    private LikeButton likeButton;
    private TextView likeCountView;
    /**
     * True from sending a request until its success or error callback runs; taps during that time
     * send nothing.
     */
    private boolean isLiking;

    public LikeHolder() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.initLikeViews();
        this.initCountViews();
    }

    @Override
    protected void onBind(DetailComment model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.refreshLikeButton();
        this.refreshLikeCount();
    }

    private void initLikeViews() {
        this.likePlaceholderView = this.getView().findViewById(R.id.ph_comment_like);
        this.likeButton = (LikeButton)this.getView().findViewById(R.id.iv_comment_like);
        this.likeButton.setIconSizePx(iconSizePx);
        Drawable unlikeIcon = DesignDrawables.getTintedDrawable(R.drawable.ic_comment_hert_off, R.color.color_adadad);
        Drawable likeIcon = DesignDrawables.getTintedDrawable(R.drawable.ic_comment_hert_on, R.color.color_ff2453);
        this.likeButton.setLikeDrawable(likeIcon);
        this.likeButton.setUnlikeDrawable(unlikeIcon);
        // Clipping is turned off on the button and its parent so the enlarged like animation can
        // draw past the button's bounds.
        this.likeButton.setClipChildren(false);
        ((ViewGroup)this.likeButton.getParent()).setClipChildren(false);
        this.likeButton.setCircleVisible(false);
        float animationScaleFactor = 2.0F;
        this.likeButton.setAnimationScaleFactor(animationScaleFactor);
        int circleColor = ResourceUtils.getColor(R.color.background_color_ff357c);
        this.likeButton.a(circleColor, circleColor);
        // The click goes to the placeholder view laid over the heart, not to the LikeButton
        // itself.
        ClickBinder.bind(this.likePlaceholderView, o -> this.onLikeClick(o));
    }

    private void onLikeClick(Object o) {
        this.checkLoginAndLike();
    }

    private void initCountViews() {
        this.likeCountView = (TextView)this.getView().findViewById(R.id.tv_comment_like);
        ClickBinder.bind(this.likeCountView, o -> this.onLikeCountClick(o));
    }

    private void onLikeCountClick(Object o) {
        this.checkLoginAndLike();
    }

    void checkLoginAndLike() {
        if (!Me.getInstance().isLoggedIn()) {
            // When the user is not logged in, the login module is asked to log in with a prompt.
            // The result callback sends the like only if the user is logged in by then, so
            // cancelling login sends nothing.
            ModuleManager.get(LoginModuleBridge.class).login(this.getContext(), 0, ResourceUtils.getString(R.string.comment_to_login),
                    data -> this.onLoginResult(data));
        } else {
            this.requestLike();
        }

    }

    private void onLoginResult(Intent data) {
        if (Me.getInstance().isLoggedIn()) {
            this.requestLike();
        }

    }

    private void requestLike() {
        if (!this.isLiking) {
            this.isLiking = true;
            // The model is captured when the request is sent, so the result is applied to the
            // comment that was tapped.
            final DetailComment likedModel = this.getModel();
            // The first argument is the requested state, the opposite of the current likeState.
            // The model changes only after the server responds.
            DetailApi.get().like(!this.getModel().comment.likeState, this.getModel().getCommentId(), this.getModel().comment.photoId, Me.getInstance().getUserId())
                    .observeOn(RxSchedulers.MAIN).map(new ResponseMapper<>())
                    .subscribe(response -> this.applyLikeResult(likedModel), new ErrorConsumer() {
                        @Override
                        public void accept(Object o) {
                            this.onError((Throwable) o);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // Clearing the flag on error allows another tap to retry; the model
                            // and the views stay unchanged.
                            LikeHolder.this.isLiking = false;
                        }
                    });
        }

    }

    private void applyLikeResult(DetailComment comment) {
        // The count is adjusted from the state before the flip. A liked comment with 6 likes
        // becomes unliked with 5, and an unliked one with 5 becomes liked with 6.
        if (comment.comment.likeState) {
            --comment.comment.likeCount;
        } else {
            ++comment.comment.likeCount;
        }

        comment.comment.likeState = !comment.comment.likeState;
        this.refreshLikeButton();
        this.refreshLikeCount();
        this.isLiking = false;
    }

    private void refreshLikeButton() {
        this.likeButton.setLiked(this.getModel().comment.likeState);
    }

    private void refreshLikeCount() {
        this.likeCountView.setText(TextUtil.formatCount(this.getModel().comment.likeCount));
        if (this.getModel().comment.likeState) {
            // Liked counts use the red colour and unliked counts a translucent black, so the
            // number's colour matches the heart.
            this.likeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_EE4956));
        } else {
            this.likeCountView.setTextColor(this.getContext().getResources().getColor(R.color.color_000000_alpha_32));
        }

    }

    static {
        iconSizePx = DimenUtils.dpToPx(18.0F);
    }
}
