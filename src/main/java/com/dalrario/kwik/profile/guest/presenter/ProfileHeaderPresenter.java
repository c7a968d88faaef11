package com.dalrario.kwik.profile.guest.presenter;

import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.profile.info.AvatarPresenter;
import com.dalrario.kwik.profile.info.CreatorPresenter;
import com.dalrario.kwik.profile.info.FansCountPresenter;
import com.dalrario.kwik.profile.info.FollowingCountPresenter;
import com.dalrario.kwik.profile.info.PostCountPresenter;
import com.dalrario.kwik.profile.info.ProfileInfoPresenter;
import com.dalrario.kwik.profile.info.SexAgePresenter;
import com.dalrario.kwik.profile.info.UserIdPresenter;

/**
 * A profile page's header: the user's name over the avatar, marks and counts of its parts, and
 * another user's Block.
 */
public class ProfileHeaderPresenter extends ProfileInfoPresenter {
  public ProfileHeaderPresenter() {
    add(R.id.avatar_view, new AvatarPresenter());
    add(R.id.tv_sex_age, new SexAgePresenter());
    add(new UserIdPresenter());
    add(new CreatorPresenter());
    add(R.id.posts_layout, new PostCountPresenter());
    add(R.id.fans_layout, new FansCountPresenter());
    add(R.id.following_layout, new FollowingCountPresenter());
    add(new BlockPresenter());
  }

  @Override
  protected void bindUser(QUser user, UserProfile profile) {
    if (user != null) {
      ((TextView) findViewById(R.id.tv_name)).setText(user.getName());
    }
  }
}
