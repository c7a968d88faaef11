/*
 * Shows the user id inside a formatted string on a left-to-right two-colour gradient, and onReset
 * removes both text and background. A null user leaves the view as it was.
 */
package com.dalrario.kwik.profile.info;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.util.ResourceUtils;

public class UserIdPresenter extends ProfileInfoPresenter {
  private TextView userIdView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.userIdView = (TextView)this.findViewById(R.id.tv_kwai_id);
  }

  @Override
  protected void onReset() {
    super.onReset();
    this.userIdView.setBackground(null);
    this.userIdView.setText("");
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    if (user != null) {
      this.userIdView.setText(ResourceUtils.getString(R.string.watermark_user_info, user.getUserId()));
      // The gradient uses the same helper and radius argument 50 as the creator tag, with fixed
      // colours instead of level colours.
      this.userIdView.setBackground(DesignDrawables.createGradientDrawable(new int[]{ResourceUtils.getColor(R.color.color_ffb700), ResourceUtils.getColor(R.color.color_ff00a4)}, 50, GradientDrawable.Orientation.LEFT_RIGHT));
    }
  }
}
