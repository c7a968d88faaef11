/*
 * Sends block and unblock requests for a user to the server and reports the outcome through toasts
 * and EventBus events. Each request is bound to the activity's lifecycle and dropped at DESTROY,
 * and both methods return at once when user or activity is null. On success, block posts a
 * TokenValue, clears follow relations in both directions and posts a UserResult, while unblock
 * posts a LabelValue. On failure, each posts the event type the other posts on success.
 */
package com.dalrario.kwik.useroperator.block;

import android.annotation.SuppressLint;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.holder.LabelValue;
import com.dalrario.kwik.holder.TokenValue;
import com.dalrario.kwik.holder.UserResult;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.useroperator.relation.local.UserRelation;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;

public final class UserBlocker {
  @SuppressLint("CheckResult")
  public static void block(final QUser user, LifecycleProvider<ActivityEvent> activity) {
    if (user == null || activity == null) {
      return;
    }

    // Only this request switches to the main thread before its callbacks run; unblock below
    // delivers on whatever thread the stream uses.
    ApiClient.getService().blockUser(Me.getInstance().getUserId(), user.getUserId(), null, null)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .map(new ResponseMapper<>())
            .observeOn(RxSchedulers.MAIN)
            .subscribe(result -> onBlockSucceeded(user, result),
                    new ErrorConsumer() {
                      @Override
                      public void accept(Object o) {
                        // Errors reach the consumer as Object and are passed to onError, whose
                        // base version runs before the user id event is posted.
                        onError((Throwable) o);
                      }

                      @Override
                      public void onError(Throwable throwable) {
                        super.onError(throwable);

                        EventBus.getDefault().post(LabelValue.fromString(user.getUserId()));
                      }
                    });
  }

  private static void onBlockSucceeded(QUser user, ResponseConstants result) {
    ToastUtil.normal(ResourceUtils.getString(R.string.toast_block_user_success, user.getName()));

    EventBus.getDefault().post(TokenValue.fromString(user.getUserId()));

    // Both relation flags are cleared locally, so following and follower state for this user reads
    // false without another request.
    UserRelation.setFollowing(user, false);
    UserRelation.setFollower(user, false);

    EventBus.getDefault().post(new UserResult(UserConverter.fromQUser(user), ""));

    ThreadUtil.schedule(0, 1);
  }

  @SuppressLint("CheckResult")
  public static void unblock(final QUser user, LifecycleProvider<ActivityEvent> activity) {
    if (user == null || activity == null) {
      return;
    }

    ApiClient.getService().unblockUser(Me.getInstance().getUserId(), user.getUserId(), null, null)
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .map(new ResponseMapper<>())
            .subscribe(result -> onUnblockSucceeded(user, result),
                    new ErrorConsumer() {
                      @Override
                      public void accept(Object o) {
                        onError((Throwable) o);
                      }

                      @Override
                      public void onError(Throwable throwable) {
                        super.onError(throwable);

                        EventBus.getDefault().post(TokenValue.fromString(user.getUserId()));
                      }
                    });
  }

  private static void onUnblockSucceeded(final QUser user, ResponseConstants result) {
    ToastUtil.normal(ResourceUtils.getString(R.string.toast_cancel_block_user_success, user.getName()));
    // Posts the same LabelValue event that a failed block posts.
    EventBus.getDefault().post(LabelValue.fromString(user.getUserId()));
  }
}
