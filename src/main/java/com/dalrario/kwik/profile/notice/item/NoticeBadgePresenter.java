package com.dalrario.kwik.profile.notice.item;

import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.FeedComment;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

/** Puts the verified mark after the name of a verified user's notice. */
public class NoticeBadgePresenter extends RecyclerPresenter<FeedComment> {
  @Override
  protected void onBind(FeedComment item, RecyclerFragmentHost host) {
    TextView nameView = findViewById(R.id.name_tv);
    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
        item.getUser().isVerified() ? R.drawable.ic_verified : 0, 0);
  }

  /** Opens the profile of the notice's user. */
  public static void openProfile(BaseActivity activity, FeedComment item) {
    activity.startActivity(
        ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(item.getUser()));
  }
}
