package com.dalrario.kwik.tag;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.TabHostFragment;
import com.dalrario.kwik.detail.DetailModuleBridgeImpl;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.record.RecordActivity;
import com.dalrario.kwik.tag.api.TagServiceProvider;
import com.dalrario.kwik.tag.hash.HashTagActivity;
import com.dalrario.kwik.tag.model.HashTagInfo;
import com.dalrario.kwik.tag.music.TagMusicActivity;
import com.dalrario.kwik.tag.music.TagUgcMusicActivity;
import com.dalrario.kwik.tag.search.TagCreateActivity;
import com.dalrario.kwik.tag.search.TagSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The tag pages, opened through the tag bridge or with the intents of their routes, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TagPagesTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  /** Picks Record in the menu of entrances that the shoot button opened: the record screen's intent. */
  private static Intent record(FragmentActivity page) throws InterruptedException {
    waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("product_entrance") != null);
    shadowOf((AlertDialog) ((DialogFragment) page.getSupportFragmentManager()
        .findFragmentByTag("product_entrance")).getDialog()).clickOnItem(0);
    shadowOf(Looper.getMainLooper()).idle();
    Intent record = shadowOf(page).getNextStartedActivity();
    assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
    return record;
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
    MusicPlayerManager.getInstance().stop();
  }

  private String url(String path) {
    return "http://" + backend.server.getHost() + path;
  }

  private static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
  }

  private static TabHostFragment tabs(FragmentActivity activity) {
    return (TabHostFragment) activity.getSupportFragmentManager().findFragmentById(com.dalrario.kwik.R.id.fragment_container);
  }

  /** The grid of the tab shown, once its first page is in. */
  private static RecyclerFragment<Feed> grid(FragmentActivity activity) throws InterruptedException {
    waitFor(() -> tabs(activity).getCurrentFragment() != null
        && ((RecyclerFragment<?>) tabs(activity).getCurrentFragment()).getItems() != null
        && !((RecyclerFragment<?>) tabs(activity).getCurrentFragment()).getItems().isEmpty());
    @SuppressWarnings("unchecked")
    RecyclerFragment<Feed> grid = (RecyclerFragment<Feed>) tabs(activity).getCurrentFragment();
    return grid;
  }

  private static List<String> photoIds(RecyclerFragment<Feed> grid) {
    List<String> ids = new ArrayList<>();
    for (Feed feed : grid.getItems()) {
      ids.add(feed.photo.photoId);
    }
    return ids;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Lets Robolectric's MediaPlayer play the source. */
  private static void playable(String source) {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(30000, 0));
  }

  @Test
  public void aHashTagPageShowsTheTagOverItsHotAndNewFeedsAndATapOpensTheDetail() throws Exception {
    HashTagActivity page = open(HashTagActivity.class, new TagModuleBridgeImpl().buildHashTagIntent("", "dance", 0));

    RecyclerFragment<Feed> hot = grid(page);
    assertEquals(List.of("5010", "5003", "5022", "5019", "5026"), photoIds(hot));
    waitFor(() -> text(page, R.id.tag_participate_count).equals("5 posts"));
    assertEquals("dance", text(page, R.id.tag_name));
    assertEquals("Show us your moves", text(page, R.id.tag_desc));
    assertEquals("@Lucas", text(page, R.id.tag_creator));

    tabs(page).setSelectedTab(1);
    RecyclerFragment<Feed> recent = grid(page);
    assertEquals(List.of("5026", "5022", "5019", "5010", "5003"), photoIds(recent));

    recent.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
    Intent detail = shadowOf(page).getNextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
  }

  @Test
  public void followingAHashTagIsKeptByTheServerAndItsShootButtonOpensTheMenuWithTheTag() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
    HashTagActivity page = open(HashTagActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("kwik://tag/topic/food?tagId=302&source=push")));
    waitFor(() -> text(page, R.id.tag_follow_button).equals("Follow"));

    page.findViewById(R.id.tag_follow_ll).performClick();

    assertEquals("Following", text(page, R.id.tag_follow_button));
    waitFor(() -> TagServiceProvider.getService().fetchTagFeed(null, "302", null, 1, null, null)
        .blockingFirst().body().tagFavorited);

    page.findViewById(R.id.shoot_container).performClick();
    PassThroughParams params = record(page).getParcelableExtra("pass_through_params");
    assertEquals("rich_tag", params.recordSource);
    assertEquals("food", params.hashTag);
    assertEquals("push", params.publishSource);
  }

  @Test
  public void aHashTagLinkNamesTheTagByItsExtrasElseItsQueryElseItsLastSegment() {
    HashTagActivity byQuery = open(HashTagActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("kwik://tag/topic/dance?hashtag=food&source=push")));
    HashTagInfo info = tabs(byQuery).getArguments().getParcelable("tag_info");
    assertEquals("food", info.tag);
    assertEquals("push", info.publishSource);

    HashTagActivity byExtras = open(HashTagActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("kwik://tag/topic/dance?tagId=301")).putExtra("tag_name", "music").putExtra("tag_id", "303"));
    info = tabs(byExtras).getArguments().getParcelable("tag_info");
    assertEquals("music", info.tag);
    assertEquals("303", info.tagId);

    HashTagActivity nameless = open(HashTagActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://tag")));
    assertTrue(nameless.isFinishing());
  }

  /** The music page of m1, opened through the bridge with only the music's id, once loaded. */
  private TagMusicActivity openMusicPage() throws InterruptedException {
    Music music = new Music();
    music.id = "m1";
    TagMusicActivity page = open(TagMusicActivity.class, new TagModuleBridgeImpl().buildTagMusicIntent(music, null, null));
    waitFor(() -> text(page, R.id.tag_name).equals("Morning Light"));
    return page;
  }

  @Test
  public void aMusicPageLoadsTheMusicAndItsFeedsAndPlaysItFromItsCover() throws Exception {
    playable(url("/music/m1.m4a"));
    TagMusicActivity page = openMusicPage();
    assertEquals(List.of("5001", "5005", "5013"), photoIds(grid(page)));
    waitFor(() -> text(page, R.id.tag_desc).equals("Ana Ruiz"));
    assertEquals("3 videos", text(page, R.id.tag_participate_count));

    page.findViewById(R.id.tag_cover).performClick();
    waitFor(() -> page.findViewById(R.id.tag_play_status).isSelected());

    page.findViewById(R.id.tag_cover).performClick();
    assertFalse(page.findViewById(R.id.tag_play_status).isSelected());
  }

  @Test
  public void shootingWithAMusicDownloadsItAndItsLyricsCutToTheFirst17Seconds() throws Exception {
    TagMusicActivity page = openMusicPage();

    page.findViewById(R.id.shoot_container).performClick();

    MusicInfo musicInfo = record(page).getParcelableExtra("music_info");
    assertArrayEquals(backend.server.musicFile("m1.m4a"),
        java.nio.file.Files.readAllBytes(new java.io.File(musicInfo.musicPath).toPath()));
    List<String> lines = new ArrayList<>();
    musicInfo.lyrics.lines.forEach(line -> lines.add(line.text));
    assertEquals(List.of("First light", "Over the hill", "We wake"), lines);
    assertEquals("m1", musicInfo.music.id);
  }

  @Test
  public void aUgcSoundPageCutsTheSoundFromItsVideoAndPlaysIt() throws Exception {
    java.io.File clip = new java.io.File(com.dalrario.kwik.AppStorage.getCacheDir(), "clip_temp5010play.mp4");
    playable(clip.getAbsolutePath());
    TagUgcMusicActivity page = open(TagUgcMusicActivity.class, new Intent(Intent.ACTION_VIEW,
        Uri.parse("kwik://tag/ugc/5010?photoUrl=" + Uri.encode(url("/video/5010.mp4")))));
    assertEquals(List.of("5010", "5022", "5025"), photoIds(grid(page)));
    waitFor(() -> text(page, R.id.tag_desc).equals("@Lucas"));
    assertEquals("Original sound - Lucas", text(page, R.id.tag_name));
    assertEquals("3 videos", text(page, R.id.tag_participate_count));

    page.findViewById(R.id.tag_cover).performClick();

    waitFor(() -> page.findViewById(R.id.tag_play_status).isSelected());
    assertArrayEquals(backend.server.video("5010"), java.nio.file.Files.readAllBytes(clip.toPath()));
  }

  @Test
  public void aTagSearchOffersTheRecommendedTagsAndReturnsTheOneTapped() throws Exception {
    TagSearchActivity search = open(TagSearchActivity.class, new TagModuleBridgeImpl().buildTagSearchIntent(null));
    RecyclerView list = search.findViewById(com.dalrario.kwik.R.id.recycler_view);
    // The title, then the tags with the most feeds first.
    waitFor(() -> list.getAdapter().getItemCount() == 4);
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    list.findViewHolderForAdapterPosition(1).itemView.performClick();

    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    assertEquals("dance", shadowOf(search).getResultIntent().getStringExtra("tag_name"));
  }

  @Test
  public void aTypedTagThatIsNoneYetCanBeCreatedAndGoesBackWithItsDescription() throws Exception {
    TagSearchActivity search = open(TagSearchActivity.class, new TagModuleBridgeImpl().buildTagSearchIntent("food"));
    ((EditText) search.findViewById(R.id.tag_search_input)).setText("cook");
    RecyclerView results = search.getSupportFragmentManager().getFragments().get(1).getView()
        .findViewById(com.dalrario.kwik.R.id.recycler_view);
    waitFor(() -> results.getAdapter().getItemCount() == 1);
    results.measure(0, 0);
    results.layout(0, 0, 1080, 1920);
    results.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
    assertEquals("cook", started.getStringExtra("tag_create_name"));

    TagCreateActivity create = open(TagCreateActivity.class, started);
    ((EditText) create.findViewById(R.id.tag_create_desc)).setText("Home cooking");
    create.findViewById(R.id.tag_create_confirm).performClick();
    waitFor(create::isFinishing);
    shadowOf(search).receiveResult(started, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    assertEquals("cook", shadowOf(search).getResultIntent().getStringExtra("tag_name"));
    assertEquals("Home cooking", shadowOf(search).getResultIntent().getStringExtra("tag_desc"));
  }

  @Test
  public void aNameTheServerCallsIllegalIsNotCreated() throws Exception {
    TagCreateActivity create = open(TagCreateActivity.class, new Intent().putExtra("tag_create_name", "two words"));

    create.findViewById(R.id.tag_create_confirm).performClick();

    waitFor(() -> "This hashtag can't be used".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    assertFalse(create.isFinishing());
  }

  @Test
  public void aSeededPageListOpensTheDetailOnTheFeedsShownAndLoadsNoMore() throws Exception {
    HashTagActivity page = open(HashTagActivity.class, new TagModuleBridgeImpl().buildHashTagIntent("301", "dance", 5));
    List<Feed> shown = new ArrayList<>(grid(page).getItems().subList(0, 2));
    com.dalrario.networking.page.PageList<?, Feed> list =
        new TagPageListModuleBridgeImpl().getHashTagPageList("dance", "hot", shown);
    shown.forEach(list::add);

    PhotoDetailActivity detail = open(PhotoDetailActivity.class, new DetailModuleBridgeImpl().buildDetailIntent(
        new com.dalrario.kwik.module.impl.detail.DetailArgHolder.Builder(2).setPageList(list).setPosition(1).build()));
    list.load();

    assertFalse(list.isLoading());
    assertEquals(2, list.getCount());
    assertNotNull(detail.getDetailFragment());
  }
}
