package com.dalrario.kwik.transfer;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.follow.FollowActivity;
import com.dalrario.kwik.holder.UriHolder;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceParams;
import com.dalrario.kwik.mvlibrary.MVLibraryActivity;
import com.dalrario.kwik.mvpreview.MVPreviewActivity;
import com.dalrario.kwik.poster.PosterActivity;
import com.dalrario.kwik.profile.NoticeActivity;
import com.dalrario.kwik.profile.edit.UserInfoEditActivity;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.notice.official.OfficialActivity;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.search.SearchActivity;
import com.dalrario.kwik.settings.SettingActivity;
import com.dalrario.kwik.tag.hash.HashTagActivity;
import com.dalrario.kwik.tag.music.TagMusicActivity;
import com.dalrario.kwik.tag.music.TagUgcMusicActivity;
import com.dalrario.kwik.transfer.urirouter.UriRouterActivity;
import com.dalrario.kwik.transfer.urirouter.launch.IntentResolver;
import com.dalrario.kwik.transfer.urirouter.route.FollowUriMatcher;
import com.dalrario.kwik.transfer.urirouter.route.HomeRoutes;
import com.dalrario.kwik.transfer.urirouter.route.HomeUriMatcher;
import com.dalrario.kwik.transfer.urirouter.route.MvUriMatcher;
import com.dalrario.kwik.transfer.urirouter.route.Router;
import com.dalrario.kwik.webview.WebViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links handed to the URI router as the system hands them over, and the screens they reach. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<Integer> logins = new ArrayList<>();

  @Before
  public void setUp() {
    // The login and the screens whose intents the tests read are the test's own.
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(LoginModuleBridge.class, TestBridges.loginsInto(logins));
    for (Class<?> bridge : new Class<?>[] {MediaPickModuleBridge.class,
        MessageModuleBridge.class, ProductEntranceModuleBridge.class, EditModuleBridge.class}) {
      bridges.put(bridge, TestBridges.intentsOf(bridge));
    }
    replaced.put(bridges);
    Me.getInstance().flush();
  }

  @After
  public void tearDown() {
    System.clearProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY);
    Me.getInstance().setServiceToken("").commit();
  }

  private static UriRouterActivity route(Intent intent) {
    return Robolectric.buildActivity(UriRouterActivity.class, intent).setup().get();
  }

  private static UriRouterActivity route(String link) {
    return route(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
  }

  private static String started(Activity router) {
    Intent next = shadowOf(router).getNextStartedActivity();
    return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
  }

  @Test
  public void homeRoutesReachTheirScreens() {
    Map<String, Class<?>> links = new LinkedHashMap<>();
    links.put("kwik://home", HomeActivity.class);
    links.put("kwik://home/following", HomeActivity.class);
    links.put("kwik://home/hot", HomeActivity.class);
    links.put("kwik://home/status", HomeActivity.class);
    links.put("kwik://myprofile", HomeActivity.class);
    links.put("kwik://post", RecordActivity.class);
    links.put("kwik://camera", RecordActivity.class);
    links.put("kwik://tag/ugc/77", TagUgcMusicActivity.class);
    links.put("kwik://tag/music/5", TagMusicActivity.class);
    links.put("kwik://tag/topic/cats", HashTagActivity.class);
    links.put("kwik://work?photoId=1", PhotoDetailActivity.class);
    links.put("kwik://settings", SettingActivity.class);
    links.put("kwik://search", SearchActivity.class);
    links.put("kwik://mv?id=401", MVPreviewActivity.class);
    links.put("kwik://official", OfficialActivity.class);
    links.put("kwik://poster", PosterActivity.class);
    links.put("kwik://messagelist", NoticeActivity.class);
    links.put("kwik://profile?uid=1001", GuestProfileActivity.class);
    links.put("http://m.kwik.example/user/1001", GuestProfileActivity.class);
    links.put("https://www.m.kwik.example/photo/1001/3", PhotoDetailActivity.class);
    for (Map.Entry<String, Class<?>> link : links.entrySet()) {
      UriRouterActivity router = route(link.getKey());
      Intent next = shadowOf(router).getNextStartedActivity();
      assertEquals(link.getKey(), link.getValue().getName(), next.getComponent().getClassName());
      assertEquals(link.getKey(), next.getData().toString());
      assertTrue(router.isFinishing());
    }
    // A link no route takes ends the routing with nothing started.
    UriRouterActivity router = route("kwik://nowhere");
    assertNull(started(router));
    assertTrue(router.isFinishing());
  }

  @Test
  public void profileRoutesNeedALogin() {
    assertNull(started(route("kwik://profilesetting")));
    assertEquals(List.of(3), logins);
    Me.getInstance().setUserId("1001").setServiceToken("token").commit();
    assertEquals(UserInfoEditActivity.class.getName(), started(route("kwik://profilesetting")));
    assertEquals(NoticeActivity.class.getName(), started(route("kwik://notifications")));
  }

  @Test
  public void mvMediaPickFetchesTheTemplateThenPicksItsMedia() throws Exception {
    route("kwik://mvmediapick?id=401");
    // The router has ended by the time the template is in: its page takes over.
    waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    MVPreviewActivity preview = Robolectric.buildActivity(MVPreviewActivity.class, page).setup().get();
    preview.findViewById(R.id.mv_template_use).performClick();
    Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
    assertEquals("buildMediaPickIntent", pick.getAction());
    assertEquals(2, ((com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams)
        TestBridges.CALLS.get("buildMediaPickIntent")[0]).maxCount);
  }

  @Test
  public void messageDetailLogsInFirst() throws Exception {
    replaced.put(Map.of(LoginModuleBridge.class, new LoginModuleBridgeImpl()));
    System.setProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY, "1001");
    UriRouterActivity router = route("kwik://messagedetail?uid=42");
    waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
    assertTrue(Me.getInstance().isLoggedIn());
    assertEquals("buildMessageDetailIntent", started(router));
    assertEquals("42", TestBridges.CALLS.get("buildMessageDetailIntent")[1]);
    // The uid must be digits: such a link is no message link.
    assertNull(started(route("kwik://messagedetail?uid=ab")));
  }

  @Test
  public void followAndFansLinksOpenTheUsersLists() {
    Intent following = shadowOf(route("kwik://following?uid=1001")).getNextStartedActivity();
    assertEquals(FollowActivity.class.getName(), following.getComponent().getClassName());
    assertEquals("kwik://followings/1001", following.getData().toString());
    Intent fans = shadowOf(route("kwik://fans?uid=1001")).getNextStartedActivity();
    assertEquals("kwik://followers/1001", fans.getData().toString());
  }

  @Test
  public void mvLibraryLinkOpensTheLibrary() {
    assertEquals(MVLibraryActivity.class.getName(), started(route("kwik://mvlibrary")));
  }

  @Test
  public void productEntranceLinkStartsHomeOrShowsTheMenuOverIt() {
    UriHolders posted = new UriHolders();
    EventBus.getDefault().register(posted);
    UriRouterActivity router = route("kwik://productentrance?hashtag=cats&source=web");
    EventBus.getDefault().unregister(posted);
    Intent home = shadowOf(router).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    assertEquals("kwik://productentrance?hashtag=cats&source=web", posted.get(0).uri.toString());
    // Home, once started, shows the menu for the link it was posted.
    assertMenuOver(Robolectric.buildActivity(HomeActivity.class, home).setup().get());

    // Home alive, the menu shows over it, the screen on top, not over the router.
    TestBridges.CALLS.remove("showProductEntranceMenu");
    HomeActivity alive = Robolectric.buildActivity(HomeActivity.class).setup().get();
    assertNull(started(route("kwik://productentrance?hashtag=cats&source=web")));
    assertMenuOver(alive);
  }

  private static void assertMenuOver(HomeActivity home) {
    Object[] menu = TestBridges.CALLS.get("showProductEntranceMenu");
    assertSame(home.getSupportFragmentManager(), menu[0]);
    assertEquals("cats", ((ProductEntranceParams) menu[1]).hashTag);
    assertEquals("web", ((ProductEntranceParams) menu[1]).source);
  }

  /**
   * The links posted for home. Homes that earlier tests left open are still on the event bus: a
   * link goes no further than here, so that the home started takes it (kept as sticky).
   */
  public static final class UriHolders extends ArrayList<UriHolder> {
    @Subscribe(priority = 1)
    public void onEvent(UriHolder holder) {
      add(holder);
      EventBus.getDefault().cancelEventDelivery(holder);
    }
  }

  @Test
  public void sharedVideoAsksForStorageThenOpensTheEditor() throws Exception {
    File video = new File(app.getExternalCacheDir(), "shared.mp4");
    Intent share = new Intent(Intent.ACTION_SEND).setType("video/mp4")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video));
    UriRouterActivity router = route(share);
    Fragment request = router.getSupportFragmentManager().findFragmentByTag(
        com.dalrario.kwik.util.PermissionRequester.RequestFragment.class.getName());
    String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    shadowOf(app).grantPermissions(storage);
    request.onRequestPermissionsResult(1, storage,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
    assertEquals("buildVideoEditIntentObservable", started(router));
    assertEquals(video.getPath(), TestBridges.CALLS.get("buildVideoEditIntentObservable")[1]);
  }

  @Test
  public void sharedImageOpensTheImageEditor() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    File image = new File(app.getExternalCacheDir(), "shared.jpg");
    UriRouterActivity router = route(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));
    waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
    assertEquals("buildVideoEditIntent", started(router));
    VideoEditIntentParams params = (VideoEditIntentParams) TestBridges.CALLS.get("buildVideoEditIntent")[0];
    assertEquals("image", params.passThroughParams.mediaType);
  }

  @Test
  public void aSharedImageThatCannotBeReadClosesTheRouter() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE);
    UriRouterActivity router = route(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://gone/1")));
    waitFor(router::isFinishing);
    assertNull(started(router));
  }

  @Test
  public void intentResolverPrefersRoutesThenThisAppThenTheWebThenOtherApps() {
    assertEquals(PhotoDetailActivity.class.getName(), IntentResolver.resolve(app,
        Uri.parse("kwik://work?photoId=1"), false).getComponent().getClassName());
    assertEquals(UriRouterActivity.class.getName(), IntentResolver.resolve(app,
        Uri.parse("intent://fans?uid=1#Intent;scheme=kwik;end"), false).getComponent().getClassName());
    assertEquals(WebViewActivity.class.getName(), IntentResolver.resolve(app,
        Uri.parse("https://example.com/page"), false).getComponent().getClassName());

    Uri mail = Uri.parse("mailto:a@example.com");
    ResolveInfo mailApp = new ResolveInfo();
    mailApp.activityInfo = new ActivityInfo();
    mailApp.activityInfo.packageName = "com.example.mail";
    mailApp.activityInfo.name = "com.example.mail.Compose";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, mail), mailApp);
    assertNull(IntentResolver.resolve(app, mail, false));
    assertEquals(mail, IntentResolver.resolve(app, mail, true).getData());
  }

  @Test
  public void matchersTakeTheirLinksOnly() {
    assertMatches(new FollowUriMatcher(), "kwik://following?uid=1", "kwik://fans",
        "kwik://followings/1", "http://following");
    assertMatches(new MvUriMatcher(), "kwik://mvlibrary", "kwik://mvlibrary?x=1", "kwik://mv", "kwik://mvlibraryx");
    assertMatches(new HomeUriMatcher(), "kwik://productentrance", "kwik://productentrance/x",
        "kwik://home", "ks://productentrance");
    assertMatches(new HomeRoutes(), "http://a.b/user/1", "https://a.b.c.d.e/photo/1/2",
        "http://a.b.c.d.e.f/user/1", "ftp://a.b/user/1");
    assertFalse(new HomeRoutes().matches(app, Uri.parse("kwik:///work")));
  }

  private void assertMatches(Router router, String yes1, String yes2, String no1, String no2) {
    assertTrue(yes1, router.matches(app, Uri.parse(yes1)));
    assertTrue(yes2, router.matches(app, Uri.parse(yes2)));
    assertFalse(no1, router.matches(app, Uri.parse(no1)));
    assertFalse(no2, router.matches(app, Uri.parse(no2)));
  }
}
