package com.dalrario.kwik.detail.video;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.feed.user.UserStatsPresenter;
import com.dalrario.kwik.util.ResourceUtils;

/** The author's fan and post counts under the video. */
public class VideoAuthorStatsPresenter extends UserStatsPresenter {
  @Override
  protected void showUserProfile(UserProfile profile) {
    fanCountView.setText(ResourceUtils.getString(R.string.user_fan_count, profile.ownerCount.firstCount));
    postCountView.setText(ResourceUtils.getString(R.string.user_post_count, profile.ownerCount.secondCount));
  }
}
