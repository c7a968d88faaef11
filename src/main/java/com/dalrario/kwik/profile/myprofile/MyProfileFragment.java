package com.dalrario.kwik.profile.myprofile;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.MyProfileFragmentBase;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.kwik.profile.guest.ProfilePage;

import java.util.List;

/**
 * The signed-in user's profile page, which opens my downloads and my notices and messages; the
 * profile that arrives is also kept in Me.
 */
public class MyProfileFragment extends MyProfileFragmentBase implements ProfilePage.Host {
  private ProfilePage page;

  public static MyProfileFragment newInstance() {
    return new MyProfileFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    page = ProfilePage.show(this, view, Me.getInstance());
    View downloads = view.findViewById(R.id.my_downloads);
    downloads.setVisibility(View.VISIBLE);
    downloads.setOnClickListener(v ->
        startActivity(ModuleManager.get(ProfileModuleBridge.class).buildMyDownLoadIntent()));
    View notices = view.findViewById(R.id.my_notices);
    notices.setVisibility(View.VISIBLE);
    notices.setOnClickListener(v -> NoticeActivity.start((BaseActivity) getActivity()));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_profile;
  }

  @Override
  public ProfilePage getProfilePage() {
    return page;
  }

  @Override
  protected List<TabItem> createTabs() {
    return ProfilePage.createTabs(Me.getInstance());
  }
}
