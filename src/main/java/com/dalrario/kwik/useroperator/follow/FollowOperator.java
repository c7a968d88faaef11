package com.dalrario.kwik.useroperator.follow;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.follow.api.FollowApiProvider;
import com.dalrario.kwik.holder.UserResult;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Follows a user who is not followed yet, or unfollows one who is (or was asked to be), through
 * go/relation/follow. The result is posted as a UserResult carrying the user's new follow state;
 * the listener hears a follow or an unfollow that went through.
 */
public class FollowOperator {
  /** ftype of go/relation/follow: 1 follows, 2 unfollows. */
  private static final int FOLLOW = 1;
  private static final int UNFOLLOW = 2;

  private final BaseActivity activity;
  private final QUser user;
  private Listener listener;

  public FollowOperator(BaseActivity activity, QUser user) {
    this.activity = activity;
    this.user = user;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  public void start() {
    // User types: 0 following, 1 follow requested, 2 not following.
    final boolean follow = user.getFollowStatus() == 2;
    FollowApiProvider.getService()
        .followUser(user.getUserId(), null, follow ? FOLLOW : UNFOLLOW, null, null, null)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> onDone(follow), this::onFailed);
  }

  private void onDone(boolean follow) {
    user.setFollowStatus(follow ? 0 : 2);
    EventBus.getDefault().post(new UserResult(UserConverter.fromQUser(user), null));
    if (listener != null) {
      if (follow) {
        listener.onFollowed(user);
      } else {
        listener.onUnfollowed(user);
      }
    }
  }

  private void onFailed(Throwable error) {
    EventBus.getDefault().post(new UserResult(UserConverter.fromQUser(user), error.getMessage(), error));
  }

  /** Hears a follow or unfollow that went through. */
  public interface Listener {
    void onFollowed(QUser user);

    void onUnfollowed(QUser user);
  }
}
