/*
 * Handles a tap on a feed's like control. It checks the network, sends a logged-out user to login
 * unless they are in anonymous like group 2, and then toggles the like. sendPraise changes the
 * feed's liked state and posts a FeedResult before the request completes. On failure, the error
 * handlers restore the old state and post the error. The request object is either supplied through
 * setRequester or built lazily from the feed.
 */
package com.dalrario.kwik.feedoperator.praise;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.log.event.ElapsedLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;

public class PraiseOperator {
    private final BaseActivity activity;
    private final Feed feed;
    /**
     * Null until setRequester is called or getRequester builds a default from the feed; it must be
     * set before a click for a custom cursor, filter or keyword to be sent.
     */
    private FeedListRequest requester;

    public PraiseOperator(BaseActivity baseActivity, Feed feed) {
        this.activity = baseActivity;
        this.feed = feed;
    }

    public void setRequester(FeedListRequest feedListRequest) {
        this.requester = feedListRequest;
    }

    public void onPraiseClicked() {
        if (NetworkUtils.isNetworkConnected()) {
            boolean like = true;
            // Users in anonymous like group 2 may like without logging in.
            if (Me.getInstance().isLoggedIn() || ModelPreferenceHelper.getUserAnonymousLikeGroup() != 2) {
                // A logged-in user toggles directly; otherwise login is started, and the like only
                // goes out if the user is logged in when the login returns.
                if (Me.getInstance().isLoggedIn()) {
                    requestPraise();
                    return;
                }
                String message = ResourceUtils.getString(R.string.praise_to_login);
                ActivityCallback callback = new ActivityCallback() {
                    @Override
                    public void onResult(Intent intent) {
                        if (Me.getInstance().isLoggedIn()) {
                            PraiseOperator.this.requestPraise();
                        }
                    }
                };
                ModuleManager.get(LoginModuleBridge.class).login(this.activity, 18, message, callback);
                return;
            }
            // Only a logged-out user in group 2 reaches this point; the new state is the opposite
            // of the current one.
            if (isPraised()) {
                like = false;
            }
            sendPraise(like);
            return;
        }
        ToastUtil.error(R.string.network_unavailable);
    }

    @SuppressLint({"CheckResult"})
    private void requestPraise() {
        boolean like = true;
        if (isPraised()) {
            like = false;
        }
        sendPraise(like);
    }

    @SuppressLint({"CheckResult"})
    private void sendPraise(final boolean like) {
        if (Me.getInstance().isLoggedIn()) {
            // The request runs asynchronously, so the lines below apply the new state at once
            // instead of waiting for the server.
            getRequester().fetchFeeds(like).subscribe(response -> onSuccess(response), throwable -> onError(like, throwable));
        } else if (ModelPreferenceHelper.getUserAnonymousLikeGroup() == 2) {
            getRequester().fetchFeeds(like).subscribe(response -> onGuestSuccess(response), throwable -> onGuestError(like, throwable));
        }
        FeedHelper.setLiked(this.feed, like);
        EventBus.getDefault().post(new FeedResult(this.feed));
        if (like) {
            ElapsedLogger.logLike(this.feed, 0);
        }
    }

    private void onSuccess(ResponseConstants responseConstants) {
        refreshFeed();
    }

    private void onGuestSuccess(ResponseConstants responseConstants) {
        refreshFeed();
    }

    private void onError(boolean like, Throwable throwable) {
        // like ^ true is !like, so a failed like restores the unliked state and a failed unlike
        // restores the liked state.
        handleError(like ^ true, throwable);
    }

    private void onGuestError(boolean like, Throwable throwable) {
        handleError(like ^ true, throwable);
    }

    private boolean isPraised() {
        return this.feed.photo.liked;
    }

    /**
     * Lazily creates the default request; once created it is reused for every later toggle.
     */
    private FeedListRequest getRequester() {
        if (this.requester == null) {
            this.requester = new FeedListRequest(this.feed);
        }
        return this.requester;
    }

    private void refreshFeed() {
        ThreadUtil.schedule(0, 1);
    }

    // Restores the previous like state after a failed request.
    private void handleError(boolean liked, Throwable throwable) {
        FeedHelper.setLiked(this.feed, liked);
        EventBus.getDefault().post(new FeedResult(this.feed, throwable));
        ErrorHandler.handle(throwable);
    }
}
