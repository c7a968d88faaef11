/*
 * Base for views that show the feed author's fan and post counts; subclasses lay out the numbers
 * through showUserProfile. On bind, the presenter shows the profile cached on the FeedItem, or
 * else fetches it from the API and caches it there, so rebinding the same item skips the request.
 * Between onCreate and onDestroy it also listens on the default EventBus for follow changes and
 * adjusts the cached fan count.
 */
package com.dalrario.kwik.feed.user;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedItem;
import com.dalrario.kwik.feed.player.PlayerState;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.UserProfileResponse;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UserStatsPresenter extends BasePresenter<FeedItem, PlayerState> {
    protected TextView fanCountView;
    protected TextView postCountView;

    @Override
    protected void onCreate() {
        super.onCreate();

        fanCountView = (TextView) getView().findViewById(R.id.tv_user_fan_count);
        postCountView = (TextView) getView().findViewById(R.id.tv_user_post_count);
        // This is paired with the unregister in onDestroy, and onEvent only fires while the
        // presenter is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onBind(FeedItem feedItem, PlayerState lastState) {
        super.onBind(feedItem, lastState);

        if (getModel().userProfile == null) {
            loadUserProfile();
        } else {
            showUserProfile(getModel().userProfile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    // Keeps the fan count in step with follow state changes of the feed's author
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserResult result) {
        // Events for other users are ignored. If the cached fan count is 10 and the author is now
        // followed or pending, it becomes 11; otherwise it becomes 9.
        if (result != null && result.user != null && result.user.id.equals(getModel().feed.user.id)) {
            // Nothing to update until the profile has been cached on the item.
            UserProfile profile = getModel().userProfile;
            if (profile == null) {
                return;
            }
            if (UserConverter.isUserActive(result.user)) {
                profile.ownerCount.firstCount++;
            } else {
                profile.ownerCount.firstCount--;
            }
            showUserProfile(profile);
        }
    }

    @SuppressLint("CheckResult")
    private void loadUserProfile() {
        // The bound item is captured so that a response arriving after the presenter has been
        // rebound to another item is dropped rather than cached on the wrong feed.
        final FeedItem item = getModel();
        ApiClient.getService()
                .fetchUserProfile(getModel().feed.user.id, Me.getInstance().getServiceToken())
                .map(new ResponseMapper<>())
                .observeOn(RxSchedulers.MAIN)
                .subscribe(response -> {
                    if (getModel() == item) {
                        onProfileLoaded(response);
                    }
                }, new ErrorConsumer());
    }

    private void onProfileLoaded(UserProfileResponse response) {
        // Caching on the FeedItem lets later binds of the same item show the profile without
        // another request.
        getModel().userProfile = response.userProfile;
        showUserProfile(getModel().userProfile);
    }

    protected abstract void showUserProfile(UserProfile profile);
}
