package com.dalrario.kwik.profile.guest.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.LabelValue;
import com.dalrario.kwik.holder.TokenValue;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.info.ProfileInfoPresenter;
import com.dalrario.kwik.useroperator.block.UserBlocker;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Another user's Block, or Unblock when the user is blocked, through UserBlocker; shown once the
 * profile has come (it says whether the user is blocked), never on my own profile.
 */
public class BlockPresenter extends ProfileInfoPresenter {
  private TextView blockView;

  @Override
  protected void onCreate() {
    super.onCreate();
    blockView = findViewById(R.id.block_button);
    blockView.setOnClickListener(v -> onBlockClick());
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  protected void bindUser(QUser user, UserProfile profile) {
    boolean shown = user != null && profile != null && !user.equals(Me.getInstance());
    blockView.setVisibility(shown ? View.VISIBLE : View.GONE);
    if (shown) {
      blockView.setText(user.isBlocked() ? R.string.unblock : R.string.block);
    }
  }

  @SuppressWarnings("unchecked")
  private void onBlockClick() {
    LifecycleProvider<ActivityEvent> activity = (LifecycleProvider<ActivityEvent>) getActivity();
    if (user.isBlocked()) {
      UserBlocker.unblock(user, activity);
    } else {
      UserBlocker.block(user, activity);
    }
  }

  /** UserBlocker's word that the user is blocked. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(TokenValue blocked) {
    setBlocked(blocked.text, true);
  }

  /** UserBlocker's word that the user is not blocked. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(LabelValue unblocked) {
    setBlocked(unblocked.text, false);
  }

  private void setBlocked(String userId, boolean blocked) {
    if (user != null && userId.equals(user.getUserId())) {
      user.setBlocked(blocked);
      bindUser(user, profile);
    }
  }
}
