package com.dalrario.kwik.profile.guest;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

/** Another user's profile (see GuestProfileFragment for how the intent names the user). */
public class GuestProfileActivity extends SingleFragmentActivity {
  @Override
  protected Fragment createFragment() {
    return ModuleManager.get(ProfileModuleBridge.class).createProfileFragment();
  }

  @Override
  public String getPageName() {
    return "PROFILE";
  }

  /** Where the profile was opened from ("key_source", e.g. "reedit"), for the page's logs. */
  @Override
  public String getPageParams() {
    String source = getIntent().getStringExtra("key_source");
    return source == null ? "" : "source=" + source;
  }
}
