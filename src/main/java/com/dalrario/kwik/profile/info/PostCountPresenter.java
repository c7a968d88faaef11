/*
 * Shows the profile user's post count with its label, greyed at two alpha levels on each bind.
 * bindUser writes the count, with negative values shown as 0, and leaves the views alone for a
 * null user; onReset blanks the number but keeps the label.
 */
package com.dalrario.kwik.profile.info;

import android.widget.TextView;

import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.R;

public class PostCountPresenter extends ProfileInfoPresenter {
  private TextView postCountView;
  private TextView postCountNameView;

  @Override
  protected void onCreate() {
    super.onCreate();
    this.postCountView = (TextView)this.findViewById(R.id.tv_post_count);
    this.postCountNameView = (TextView)this.findViewById(R.id.tv_post_count_name);
  }

  @Override
  protected void onBind(Object model, Object context) {
    super.onBind(model, context);
    this.postCountView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_72));
    this.postCountNameView.setTextColor(DesignColors.getColor(R.color.color_000000_alpha_38));
  }

  @Override
  protected void onReset() {
    super.onReset();
    this.postCountView.setText("");
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    this.showPostCount(user);
  }

  private void showPostCount(QUser user) {
    if (user != null) {
      int postCount = user.getOwnerCountB();
      // Example: 0 shows "0", and -1 also shows "0".
      this.postCountView.setText(String.valueOf(postCount < 0 ? 0 : postCount));
      this.postCountNameView.setText(R.string.posts);
    }
  }
}
