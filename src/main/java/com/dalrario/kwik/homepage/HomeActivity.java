package com.dalrario.kwik.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.holder.UriHolder;
import com.dalrario.kwik.homepage.deeplink.HomeDeepLinks;
import com.dalrario.kwik.init.InitManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.transfer.urirouter.route.HomeUriMatcher;
import com.dalrario.kwik.util.GuideUtils;
import com.dalrario.networking.page.PageListObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's first screen: the home feed tabs. The tab first shown is the last path segment of the
 * intent's kwik://home/... link ("hot" without one); a link posted (sticky) by the URI router
 * while home is starting selects its tab too, or, a kwik://productentrance link, shows the menu of
 * ways to make a work. A kwik://myprofile link shows the signed-in user's profile instead. Home
 * also ends the app's start: it tells the init modules once it is shown and once the feed it shows
 * first has loaded. In the bottom bar, the shoot tab shows the menu of ways to make a work (and
 * plays the server's active guide once); the discovery tab shows the discovery page, and the my
 * profile tab the signed-in user's profile (logged out, once the login has signed a user in), in
 * place of the feed tabs until back.
 */
public class HomeActivity extends BaseActivity {
  private final Handler startHandler = new Handler(Looper.getMainLooper());
  private boolean displayed;
  private boolean loadFinished;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    if (HomeDeepLinks.isMyProfileIntent(getIntent())) {
      if (savedInstanceState == null) {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container,
                ModuleManager.get(ProfileModuleBridge.class).createMyProfileFragment())
            .commitNow();
      }
    } else if (getTabHost() == null) {
      HomeTabHostFragment tabHost = new HomeTabHostFragment();
      tabHost.selectTab(HomeDeepLinks.getTabFromIntent(getIntent()));
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, tabHost)
          .commitNow();
    }
    findViewById(R.id.shoot_tab).setOnClickListener(
        view -> showProductEntranceMenu(new ProductEntranceParams()));
    findViewById(R.id.discovery_tab).setOnClickListener(view -> showDiscovery());
    findViewById(R.id.my_profile_tab).setOnClickListener(view -> showMyProfile());
    EventBus.getDefault().register(this);
    // Shown: its first frame, at the latest 5 s after create; loaded: at the latest 10 s after.
    getWindow().getDecorView().post(this::onDisplayed);
    startHandler.postDelayed(this::onDisplayed, 5000);
    startHandler.postDelayed(this::onLoadFinished, 10000);
  }

  private void onDisplayed() {
    if (displayed) {
      return;
    }
    displayed = true;
    InitManager.getInstance().dispatchHomeActivityDisplayed();
    GuideUtils.showShootGuide(findViewById(R.id.shoot_tab));
    HomeTabHostFragment tabHost = getTabHost();
    Fragment current = tabHost == null ? null : tabHost.getCurrentFragment();
    if (current instanceof RecyclerFragment && ((RecyclerFragment<?>) current).getPageList() != null) {
      ((RecyclerFragment<?>) current).getPageList().addPageListObserver(new PageListObserver() {
        @Override
        public void onFinishLoading(boolean firstPage, boolean fromCache) {
          onLoadFinished();
        }
      });
    }
  }

  private void onLoadFinished() {
    if (!loadFinished) {
      loadFinished = true;
      InitManager.getInstance().dispatchHomeActivityLoadFinished();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    selectTab(HomeDeepLinks.getTabFromIntent(intent));
  }

  @Override
  protected void onDestroy() {
    startHandler.removeCallbacksAndMessages(null);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * A link the URI router posted for home: a product-entrance link shows the menu with its hashtag
   * and source; another's last path segment names the tab.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEvent(UriHolder holder) {
    EventBus.getDefault().removeStickyEvent(holder);
    if (holder.uri != null && new HomeUriMatcher().matches(this, holder.uri)) {
      showProductEntranceMenu(ProductEntranceParams.fromLink(holder.uri));
    } else if (holder.uri != null && !TextUtils.isEmpty(holder.uri.getLastPathSegment())) {
      selectTab(holder.uri.getLastPathSegment());
    }
  }

  private void showProductEntranceMenu(ProductEntranceParams params) {
    ModuleManager.get(ProductEntranceModuleBridge.class)
        .showProductEntranceMenu(getSupportFragmentManager(), params);
  }

  private void showDiscovery() {
    showInPlaceOfTabs(ModuleManager.get(SearchModuleBridge.class).createSearchRecommendFragment());
  }

  /** My profile; logged out, the login is asked for first, as the app does for what needs a user. */
  private void showMyProfile() {
    if (Me.getInstance().isLoggedIn()) {
      showInPlaceOfTabs(ModuleManager.get(ProfileModuleBridge.class).createMyProfileFragment());
    } else {
      ModuleManager.get(LoginModuleBridge.class).login(this, 3, getString(R.string.login_continue),
          data -> {
            if (Me.getInstance().isLoggedIn()) {
              showMyProfile();
            }
          });
    }
  }

  /**
   * A bottom tab's page in the container, in place of the feed tabs or of another tab's page, back
   * returning to the feed tabs; a page already shown stays as it is.
   */
  private void showInPlaceOfTabs(Fragment page) {
    FragmentManager manager = getSupportFragmentManager();
    Fragment shown = manager.findFragmentById(R.id.fragment_container);
    if (shown != null && shown.getClass() == page.getClass()) {
      return;
    }
    manager.popBackStackImmediate();
    manager.beginTransaction()
        .replace(R.id.fragment_container, page)
        .addToBackStack(null)
        .commit();
  }

  private void selectTab(String tabKey) {
    HomeTabHostFragment tabHost = getTabHost();
    if (tabHost != null) {
      tabHost.selectTab(tabKey);
    }
  }

  private HomeTabHostFragment getTabHost() {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    return fragment instanceof HomeTabHostFragment ? (HomeTabHostFragment) fragment : null;
  }

  @Override
  public String getPageName() {
    return "HOME";
  }

  @Override
  public String getUrl() {
    return "ks://home";
  }
}
