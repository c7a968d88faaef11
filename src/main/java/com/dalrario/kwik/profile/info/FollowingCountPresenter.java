/*
 * Shows how many accounts the profile user follows and opens that list on tap. Colours are applied
 * on each bind, the number and its label in bindUser with negatives clamped to 0, and onReset
 * blanks only the number. A tap builds a followings intent from the follow module with the user's
 * id, starts it and logs the click, unless the private-account check stops it first.
 */
package com.dalrario.kwik.profile.info;

import android.content.Intent;
import android.widget.TextView;

import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.util.view.ClickBinder;

public class FollowingCountPresenter extends ProfileInfoPresenter {
  private TextView countView;
  private TextView nameView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.countView = (TextView)this.findViewById(R.id.tv_follow_count);
    this.nameView = (TextView)this.findViewById(R.id.tv_follow_count_name);
  }

  @Override
  protected void onBind(Object model, Object context) {
    super.onBind(model, context);
    this.countView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_72));
    this.nameView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));
    ClickBinder.bind(this.getView(), (clicked) -> {
      this.onCountClick(clicked);
    });
  }

  private void onCountClick(Object clicked) {
    this.openFollowings();
  }

  private void openFollowings() {
    // Nothing happens until bind has set a user.
    if (this.user != null) {
      // another user's private account with a non-zero follow status keeps its list closed
      if (!Me.getInstance().getUserId().equals(this.user.getUserId()) && this.user.getPrivacy() && this.user.getFollowStatus() != 0) {
        return;
      }
      // Same flow as the follower list, with the followings route.
      Intent intent = ModuleManager.get(FollowModuleBridge.class).buildFollowIntent("kwik://followings/", this.user.getUserId());
      this.getActivity().startActivity(intent);
      ProfileLogger.logFollowing(this.user.getUserId());
    }
  }

  @Override
  protected void onReset() {
    super.onReset();
    this.countView.setText("");
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    this.showFollowingCount(user);
  }

  private void showFollowingCount(QUser user) {
    if (user != null) {
      int followingCount = user.getOwnerCountC();
      // Example: -3 shows as "0" and 40 as "40"; a null user leaves both views as they were.
      this.countView.setText(String.valueOf(followingCount < 0 ? 0 : followingCount));
      this.nameView.setText(R.string.following);
    }
  }
}
