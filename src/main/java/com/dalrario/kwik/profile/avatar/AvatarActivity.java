package com.dalrario.kwik.profile.avatar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.image.KwaiImageView;

/** Another user's avatar, filling the screen; a tap closes it. */
public class AvatarActivity extends BaseActivity {
  public static void start(BaseActivity activity, QUser user, UserInfo profile) {
    activity.startActivity(new Intent(activity, AvatarActivity.class)
        .putExtra("user", user).putExtra("profile", profile));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_avatar);
    KwaiImageView avatar = findViewById(R.id.avatar_view);
    UserInfo profile = getIntent().getParcelableExtra("profile");
    if (profile != null && !TextUtils.isEmpty(profile.avatarUrl)) {
      avatar.bindUrl(profile.avatarUrl);
    } else {
      avatar.bindAvatar((QUser) getIntent().getParcelableExtra("user"), 400);
    }
    avatar.setOnClickListener(v -> finish());
  }

  @Override
  public String getPageName() {
    return "AVATAR";
  }
}
