package com.dalrario.kwik.start;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.d.prefs.AppPrefs;
import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.httpdns.HttpDnsProviderRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.edit.EditModuleBridgeImpl;
import com.dalrario.kwik.edit.EditorMedia;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeTabHostFragment;
import com.dalrario.kwik.homepage.feed.api.FeedApis;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.publish.PublishActivity;
import com.dalrario.kwik.transfer.splash.SplashActivity;
import com.dalrario.util.UrlUtils;

import java.io.File;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The configs the start fetches (the app config and the start-up config), served by the backend
 * stand-in before the app starts, with an HTTP DNS provider on 127.0.0.1. Home's tabs are read
 * once a process, so this test runs in a process of its own (the pom's execution "own-process").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerConfigTest {
  @ClassRule
  public static final HttpDnsProviderRule provider = new HttpDnsProviderRule();

  @ClassRule
  public static final BackendServerRule backend = new BackendServerRule() {
    @Override
    protected void before() throws Throwable {
      super.before();
      server.setConfigValue("app", "feedTabs", "[{\"id\": 98, \"name\": {\"en\": \"Follow\"}},"
          + " {\"id\": 0, \"name\": {\"en\": \"Hot\"}, \"selected\": true}, {\"id\": 10, \"name\": {\"en\": \"Comedy\"}}]");
      server.setConfigValue("app", "rickonConfig", "{\"upload_type\": 2, \"use_fragment_export\": false}");
      server.setConfigValue("startup", "resolveConfig", "{\"hostConfigs\": [{\"name\": \"tx\", \"hosts\": [\"cdn.kwik.test\"]}]}");
    }
  };

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  /** The first feed of the hot feed (the home tab of tag 0), as the stand-in serves it. */
  private static Feed firstHotFeed() {
    return FeedApis.getService().fetchTagFeeds(false, null, 1, 0).blockingFirst().body().feeds.get(0);
  }

  @Test
  public void homeTakesTheServedTabsAndTheResolverTheServedHosts() throws Exception {
    // The app config is kept with the app's version, and home, opened from the launcher, follows it.
    waitFor(() -> "2.8.0.1000656".equals(AppPrefs.getFeedTabsVersion()));
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        shadowOf(splash).getNextStartedActivity()).setup().get();
    HomeTabHostFragment tabs =
        (HomeTabHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    assertEquals("Follow | Hot | Comedy", tabs.getTabs().stream()
        .map(tab -> tab.tab.getTitle().toString()).collect(Collectors.joining(" | ")));

    // The start-up config's host is looked up through the provider served here.
    waitFor(() -> !ApiClient.getDnsResolver().resolveHost("cdn.kwik.test").isEmpty());
    assertEquals("127.0.0.1", ApiClient.getDnsResolver().resolveHost("cdn.kwik.test").get(0).host);
    // The CDN host of home's first page is looked up too (no config names it: local DNS answers).
    String cdnHost = UrlUtils.getHost(firstHotFeed().photo.video[0].url);
    waitFor(() -> ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log ->
        log.msg.contains("dns_resolve_stat") && log.msg.contains("host: \"" + cdnHost + "\"")));
  }

  @Test
  public void aPublishGoesThroughTheUploaderWhereTheServedConfigSaysSo() throws Exception {
    waitFor(() -> ModelPreferenceHelper.getRickonConfig().uploadType == 2);
    Me.getInstance().flush().setServiceToken("token-1001").setUserId("1001").commit();

    // The video editor's next opens publish, whose post renders the video and uploads it.
    File video = EditorMedia.video(folder.newFolder("media"), "clip.mp4", 720, 1280, 3.0);
    Intent edit = new EditModuleBridgeImpl().buildVideoEditIntent(
        new VideoEditIntentParams(new VideoParams(new String[] {video.getPath()})));
    VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
    waitFor(() -> ((VideoEditPlayerView) editor.findViewById(R.id.player_view)).getPlayer() != null);
    editor.findViewById(R.id.next_view).performClick();
    waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
    PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
        shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
    waitFor(() -> publish.findViewById(R.id.post_layout).isShown());
    ((TextView) publish.findViewById(R.id.content_view)).setText("Through the uploader");
    publish.findViewById(R.id.post_layout).performClick();

    waitFor(() -> "Through the uploader".equals(firstHotFeed().photo.title));
    assertEquals(video.length(), backend.server.video(firstHotFeed().photo.photoId).length);
    // Upload type 1: the uploader sent the rendered file whole, in parts, and the pipeline published it.
    assertTrue(ShadowLog.getLogsForTag("Kanas").stream().anyMatch(log -> log.msg.startsWith("UPLOAD_PIPELINE_PAYLOAD")
        && log.msg.contains("RICKON") && log.msg.contains("KSUploaderCloseReason_UploadSucceeded")));
  }
}
