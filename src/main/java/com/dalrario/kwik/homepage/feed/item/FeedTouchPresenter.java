/*
 * Controls long-press and touch handling on a feed card and plays a slide-in animation at most
 * once per position. On bind, listeners are attached only when a user is logged in and the feed
 * belongs to someone else; otherwise they are removed. After that, event bus signals can attach
 * them (NoOpTrigger) or detach them (IdleSignal) on every registered presenter. The set of
 * positions to animate comes from the host extras and loses each position as it plays.
 */
package com.dalrario.kwik.homepage.feed.item;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.holder.IdleSignal;
import com.dalrario.kwik.holder.NoOpTrigger;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.preview.listener.FeedLongPressHandler;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedTouchPresenter extends RecyclerPresenter<Feed> {
  /**
   * Gets the view and model on a long press, and is also set as the view's touch listener.
   */
  final FeedLongPressHandler listener;

  public FeedTouchPresenter(FeedLongPressHandler listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate() {
    super.onCreate();

    // Registered here and unregistered in onDestroy, so the two must stay paired.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onBind(Feed feed, RecyclerFragmentHost host) {
    super.onBind(feed, host);

    // Logged-out users and the user's own feeds get no listeners. Unbinding also clears listeners
    // that a reused view kept from an earlier row.
    if (Me.getInstance().isLoggedIn() && !TextUtils.equals(Me.getInstance().getUserId(), feed.user.id)) {
      bindTouch();
    } else {
      unbindTouch();
    }

    // Play the pending slide-in animation for this position only once.
    int position = getPosition();
    // A null set means no animation is pending. The distance extra is unboxed without a null
    // check, so it must be present whenever the set holds this position.
    Set<Integer> animatePositions = (Set<Integer>) getExtra(R.id.extra_animate_positions);
    if (animatePositions != null && animatePositions.contains(position)) {
      int translateDistance = (Integer) getExtra(R.id.extra_translate_distance);
      // Starts the view offset vertically by translateDistance pixels and moves it back to rest
      // over 300 ms.
      TranslateAnimation animation = new TranslateAnimation(0, 0, translateDistance, 0);

      animation.setDuration(300);
      animation.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
      getView().startAnimation(animation);

      // Removing the position means a later rebind of the same row does not replay the animation.
      animatePositions.remove(position);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
  }

  private void bindTouch() {
    if (getView() == null) {
      return;
    }

    getView().setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Returning true consumes the long click, so no normal click follows it.
        listener.onLongPress(v, getModel());
        return true;
      }
    });
    getView().setOnTouchListener(listener);
  }

  private void unbindTouch() {
    if (getView() == null) {
      return;
    }

    getView().setOnLongClickListener(null);
    getView().setOnTouchListener(null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NoOpTrigger trigger) {
    // Reattaches listeners without repeating the login and owner check done in onBind.
    bindTouch();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(IdleSignal signal) {
    unbindTouch();
  }
}
