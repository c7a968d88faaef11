package com.dalrario.kwik.profile.guest;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.app.fragment.tab.widget.PagerSlidingTabStrip;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.profile.cache.UserProfileMapper;
import com.dalrario.kwik.profile.guest.presenter.ProfileHeaderPresenter;
import com.dalrario.kwik.profile.guest.util.GuestTabUtil;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the guest and the own profile pages share: the header of the user, bound with what the
 * user holds and again once the profile (go/user/profile) has arrived, and the posts tab.
 */
public final class ProfilePage {
  private final ProfileHeaderPresenter header = new ProfileHeaderPresenter();
  private final ViewPager pager;
  private final QUser user;
  private UserProfile profile;
  private Disposable request;

  /** The pages' tabs: the user's posts. */
  public static List<TabItem> createTabs(QUser user) {
    List<TabItem> tabs = new ArrayList<>();
    tabs.add(new TabItem<>(new PagerSlidingTabStrip.Tab("posts", AppContext.get().getString(R.string.posts)),
        GuestPostsFragment.class, GuestPostsFragment.arguments(user.getUserId())));
    return tabs;
  }

  /**
   * The fragment's page in view (holding profile_header and view_pager) shows the user and asks
   * for the user's profile; when the view goes, an answer still due is dropped.
   */
  public static ProfilePage show(Fragment fragment, View view, QUser user) {
    ProfilePage page = new ProfilePage(view, user, fragment);
    page.load();
    fragment.getViewLifecycleOwner().getLifecycle().addObserver(
        (LifecycleEventObserver) (owner, event) -> {
          if (event == Lifecycle.Event.ON_DESTROY) {
            page.release();
          }
        });
    return page;
  }

  private ProfilePage(View view, QUser user, Object host) {
    this.user = user;
    this.pager = view.findViewById(R.id.view_pager);
    header.create(view.findViewById(R.id.profile_header));
    header.bind((Object) user, host);
    header.bind(user, null);
  }

  /** Asks for the user's profile; the header and tabs show it when it comes. */
  private void load() {
    request = ApiClient.getService()
        .fetchUserProfile(user.getUserId(), Me.getInstance().getServiceToken())
        .map(new ResponseMapper<>())
        .observeOn(RxSchedulers.MAIN)
        .subscribe(response -> show(response.userProfile), new ErrorConsumer());
  }

  private void show(UserProfile userProfile) {
    profile = userProfile;
    UserProfileMapper.copyProfileToUser(profile, user);
    header.bind(user, profile);
    onTabReady();
  }

  /** A tab's list is ready (or the profile came): the tabs made so far learn the user. */
  public void onTabReady() {
    if (profile != null) {
      GuestTabUtil.bindUser(user, pager);
      GuestTabUtil.applyEditable(user, pager);
    }
  }

  /** A fragment that shows a profile page. */
  public interface Host {
    ProfilePage getProfilePage();
  }

  public UserProfile getProfile() {
    return profile;
  }

  private void release() {
    if (request != null) {
      request.dispose();
    }
    header.destroy();
  }
}
