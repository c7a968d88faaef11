package com.dalrario.kwik.homepage;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestMenus;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.homepage.feed.helper.prefetch.PrefetchManager;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.profile.myprofile.MyProfileFragment;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.search.recommend.SearchRecommendFragment;
import com.dalrario.util.cache.DiskCache;
import com.d.prefs.AppPrefs;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Home's remaining parts as home opens (HomeModuleBridgeImpl.buildHomeIntent) against the backend
 * stand-in: the cards' long-press preview, the shoot tab's guide and menu, the discovery and my
 * profile tabs, the tab logs and the prefetch of the tabs' first pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
    System.clearProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY);
  }

  private static HomeActivity openHome() {
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  private static HomeTabHostFragment tabHost(HomeActivity activity) {
    return (HomeTabHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private static RecyclerFragment<?> hotFeed(HomeActivity activity) throws InterruptedException {
    RecyclerFragment<?> hot = (RecyclerFragment<?>) tabHost(activity).getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);
    return hot;
  }

  private static List<String> photoIds(List<?> feeds) {
    List<String> ids = new ArrayList<>();
    for (Object feed : feeds) {
      ids.add(((Feed) feed).photo.photoId);
    }
    return ids;
  }

  @Test
  public void aLongPressOnACardShowsItsPreviewUntilTheFingerLifts() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
    HomeActivity home = openHome();
    RecyclerFragment<?> hot = hotFeed(home);
    int position = 0;
    while (((Feed) hot.getItems().get(position)).user.id.equals("1001")) {
      position++;
    }
    View card = hot.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;

    assertTrue(card.performLongClick());
    View preview = home.findViewById(R.id.feed_preview);
    assertNotNull(preview);
    assertTrue(preview.isShown());

    long now = SystemClock.uptimeMillis();
    card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    assertNull(home.findViewById(R.id.feed_preview));
  }

  /** Whether the shoot tab shows the guide's icon in the 8 s a guide takes at most to play. */
  private static boolean showsGuideIcon(HomeActivity home) throws InterruptedException {
    KwaiImageView shootTab = home.findViewById(R.id.shoot_tab);
    boolean shown = false;
    for (int i = 0; i < 80; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      shown |= String.valueOf(shootTab.getController()).contains("/img/guide_shoot_mv.png");
      Thread.sleep(20);
    }
    return shown;
  }

  /** Fresco decodes the guide's icon (the flip waits for it) only with the native graphics. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theShootTabPlaysTheServersGuideOnceWithItsImage() throws Exception {
    HomeActivity home = openHome();
    assertTrue(showsGuideIcon(home));
    assertTrue(AppPrefs.getShownGuideIds().contains("shoot_mv"));
    // The flip ends on the tab's own icon.
    assertNull(((KwaiImageView) home.findViewById(R.id.shoot_tab)).getController());

    assertFalse(showsGuideIcon(openHome()));
  }

  @Test
  public void theShootTabShowsTheMenuOfWaysToMakeAWork() {
    HomeActivity home = openHome();
    home.findViewById(R.id.shoot_tab).performClick();
    // The photo move follows them while the server's experiment allows it.
    assertEquals(Arrays.asList("Record", "Gallery", "MV", "Poster"), TestMenus.items(home).subList(0, 4));
    assertEquals(RecordActivity.class.getName(),
        TestMenus.tap(home, R.string.product_entrance_record).getComponent().getClassName());
  }

  @Test
  public void theDiscoveryTabShowsTheDiscoveryPageInPlaceOfTheFeedTabsUntilBack() throws Exception {
    HomeActivity home = openHome();
    // The tab swiped to is the one back returns to.
    ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
    home.findViewById(R.id.discovery_tab).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerFragment<?> discovery = (RecyclerFragment<?>) home.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container);
    assertTrue(discovery instanceof SearchRecommendFragment);
    waitFor(() -> discovery.getItems().stream().anyMatch(item -> item instanceof TagGroup));
    assertTrue(discovery.getView().isShown());

    home.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, tabHost(home).getCurrentTabIndex());
  }

  @Test
  public void theMyProfileTabLoggedOutShowsMyProfileOnceTheLoginHasSignedMeInUntilBack() throws Exception {
    System.setProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY, "1001");
    HomeActivity home = openHome();
    assertFalse(Me.getInstance().isLoggedIn());
    home.findViewById(R.id.my_profile_tab).performClick();
    waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
        instanceof MyProfileFragment);
    waitFor(() -> "Asha".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));

    home.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(tabHost(home));
  }

  @Test
  public void eachTabShownIsLoggedAsAHomePage() throws Exception {
    HomeTabHostFragment host = tabHost(openHome());
    assertTrue(ShadowLog.getLogsForTag("Kanas").stream().anyMatch(log -> log.msg.startsWith("page HOME_0 ")));

    host.setSelectedTab(2);
    assertTrue(ShadowLog.getLogsForTag("Kanas").stream().anyMatch(log -> log.msg.startsWith("page HOME_16 ")));
  }

  @Test
  public void aSecondOpenShowsTheCachedFirstPageBeforeTheNetworkAnswers() throws Exception {
    hotFeed(openHome());
    String key = PrefetchManager.prefetchCacheKey(0);
    waitFor(() -> DiskCache.contains(key));
    List<String> cached = photoIds(PrefetchManager.loadCachedPage(key).feeds);
    assertFalse(cached.isEmpty());

    backend.server.stop();
    RecyclerFragment<?> hot = (RecyclerFragment<?>) tabHost(openHome()).getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == cached.size());
    assertEquals(cached, photoIds(hot.getItems()));
  }

  @Test
  public void thePrefetchedFirstPagesLastAnHourThenAreFetchedAgain() throws Exception {
    long before = System.currentTimeMillis();
    hotFeed(openHome());
    String key = PrefetchManager.prefetchCacheKey(16);
    waitFor(() -> DiskCache.contains(key));
    long expiresAt;
    try (FileReader in = new FileReader(DiskCache.getFile(key))) {
      expiresAt = new JsonParser().parse(in).getAsJsonObject().get("expiresAt").getAsLong();
    }
    assertTrue(expiresAt >= before + PrefetchManager.CACHE_DURATION_MS);
    assertTrue(expiresAt <= System.currentTimeMillis() + PrefetchManager.CACHE_DURATION_MS);

    FeedListResponse page = DiskCache.get(key, FeedListResponse.class);
    DiskCache.put(key, page, FeedListResponse.class, System.currentTimeMillis() - 1);
    assertNull(PrefetchManager.loadCachedPage(key));
    PrefetchManager.start();
    waitFor(() -> DiskCache.contains(key));
  }
}
