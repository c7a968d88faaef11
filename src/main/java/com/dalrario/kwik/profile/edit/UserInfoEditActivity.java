package com.dalrario.kwik.profile.edit;

import com.dalrario.kwik.app.activity.BaseActivity;

/** Editing one's profile (kwik://profilesetting); the app holds none of its screen. */
public class UserInfoEditActivity extends BaseActivity {
  @Override
  public String getUrl() {
    return "ks://profile/edit";
  }
}
