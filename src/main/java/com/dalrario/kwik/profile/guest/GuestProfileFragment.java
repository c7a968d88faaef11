package com.dalrario.kwik.profile.guest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.module.impl.profile.ProfileFragmentBase;

import java.util.List;

/**
 * Another user's profile page: the user is the activity intent's "key_user", or the last path
 * segment of its link (kwik://profile/<id>).
 */
public class GuestProfileFragment extends ProfileFragmentBase implements ProfilePage.Host {
  private QUser user;
  private ProfilePage page;

  public static GuestProfileFragment newInstance() {
    return new GuestProfileFragment();
  }

  /** The user the intent names; only the id is known of a user named by a link. */
  static QUser parseUser(Intent intent) {
    QUser user = intent.getParcelableExtra("key_user");
    if (user == null && intent.getData() != null) {
      user = new QUser(intent.getData().getLastPathSegment(), "", "U", null, null);
    }
    return user;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    user = parseUser(requireActivity().getIntent());
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_profile;
  }

  @Override
  protected List<TabItem> createTabs() {
    return ProfilePage.createTabs(user);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    page = ProfilePage.show(this, view, user);
  }

  @Override
  public ProfilePage getProfilePage() {
    return page;
  }

  public QUser getUser() {
    return user;
  }
}
