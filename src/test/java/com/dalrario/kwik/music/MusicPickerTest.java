package com.dalrario.kwik.music;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.TestMedia;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.music.api.MusicApi;
import com.dalrario.kwik.music.holder.ChannelFragment;
import com.dalrario.kwik.util.music.LocalMusicUtil;
import com.dalrario.util.cache.DiskCache;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The music picker, opened through the music bridge as record and edit open it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @Before
  public void setUp() {
    for (String id : new String[] {"m1", "m2", "m3", "m4"}) {
      playable(url(id), 30000);
    }
  }

  @After
  public void tearDown() {
    MusicPlayerManager.getInstance().stop();
  }

  private String url(String id) {
    return "http://" + backend.server.getHost() + "/music/" + id + ".m4a";
  }

  /** Lets Robolectric's MediaPlayer play the source. */
  private static void playable(String source, int durationMs) {
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
        new ShadowMediaPlayer.MediaInfo(durationMs, 0));
  }

  private static MusicActivity open(Intent intent) {
    return Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
  }

  private static Intent recordIntent() {
    return new MusicModuleBridgeImpl().buildStartChooseRecordMusicIntent(RuntimeEnvironment.getApplication(), null, 17000, false);
  }

  private static MusicBaseFragment tab(MusicActivity activity, int index) throws InterruptedException {
    MusicFragment music = MusicFragment.from(activity);
    music.setSelectedTab(index);
    waitFor(() -> music.getCurrentFragment() != null);
    return (MusicBaseFragment) music.getCurrentFragment();
  }

  /** The favourites tab, once the stand-in's three favourites are in it. */
  private static MusicBaseFragment favorites(MusicActivity activity) throws InterruptedException {
    MusicBaseFragment favorites = tab(activity, 0);
    waitFor(() -> favorites.getAdapter().getItemCount() == 3);
    return favorites;
  }

  private static View row(RecyclerView list, int position) throws InterruptedException {
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static <T> T find(List<Fragment> fragments, Class<T> type) {
    for (Fragment fragment : fragments) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    throw new AssertionError(type.getSimpleName() + " is not shown");
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static List<String> names(MusicBaseFragment list) {
    List<String> names = new ArrayList<>();
    for (Music music : list.getItems()) {
      names.add(music.name);
    }
    return names;
  }

  /** Taps the row, then its use button once the preview plays; the music the picker returns. */
  private static MusicInfo choose(MusicActivity activity, MusicBaseFragment list, int position) throws InterruptedException {
    Music music = list.getItems().get(position);
    row(list.getRecyclerView(), position).performClick();
    waitFor(() -> MusicPlayerManager.getInstance().isPlaying(music));
    View use = row(list.getRecyclerView(), position).findViewById(R.id.use_btn);
    waitFor(() -> use.getVisibility() == View.VISIBLE);
    use.performClick();
    waitFor(activity::isFinishing);
    assertFalse(MusicPlayerManager.getInstance().isPlaying(music));
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    return shadowOf(activity).getResultIntent().getParcelableExtra("music_info");
  }

  private static List<String> lines(Lyrics lyrics) {
    List<String> lines = new ArrayList<>();
    for (LyricsLine line : lyrics.lines) {
      lines.add(line.start + " " + line.text);
    }
    return lines;
  }

  @Test
  public void aFavouriteChosenForRecordingComesBackDownloadedWithItsFirst17SecondsAndTheirLyrics() throws Exception {
    MusicActivity activity = open(recordIntent());
    MusicBaseFragment favorites = favorites(activity);
    View first = row(favorites.getRecyclerView(), 0);
    assertEquals("3 songs", text(first, R.id.section_header));
    assertEquals("Morning Light", text(first, R.id.name));
    assertEquals("Ana Ruiz", text(first, R.id.description));
    assertEquals("1:35", text(first, R.id.duration));

    MusicInfo info = choose(activity, favorites, 0);

    assertEquals("m1", info.music.id);
    assertEquals(17000, info.clipInfo.duration);
    assertEquals(0, info.clipInfo.startTime);
    assertArrayEquals(backend.server.musicFile("m1.m4a"), Files.readAllBytes(new File(info.musicPath).toPath()));
    assertEquals(List.of("1000 First light", "9500 Over the hill", "16000 We wake"), lines(info.lyrics));
  }

  @Test
  public void musicChosenInTheEditorIsClippedWhole() throws Exception {
    MusicActivity activity = open(new MusicModuleBridgeImpl().buildStartChooseEditMusicIntent(RuntimeEnvironment.getApplication()));
    assertEquals("ks://online_music/edit", activity.getPageUrl());
    MusicBaseFragment favorites = favorites(activity);

    MusicInfo info = choose(activity, favorites, 0);

    assertEquals(95000, info.clipInfo.duration);
    assertEquals(4, info.lyrics.lines.size());
  }

  @Test
  public void aRecordingLongerThanTheMusicGetsTheWholeMusic() throws Exception {
    MusicActivity activity = open(recordIntent());
    MusicBaseFragment favorites = favorites(activity);

    MusicInfo info = choose(activity, favorites, 1);

    assertEquals("Slow River", info.music.name);
    assertEquals(12000, info.clipInfo.duration);
    assertTrue(info.lyrics.lines.isEmpty());
  }

  @Test
  public void aChannelOpensOverTheMusicPageWithItsMusic() throws Exception {
    MusicActivity activity = open(recordIntent());
    RecyclerView channels = activity.findViewById(R.id.channel_grid);
    waitFor(() -> channels.getAdapter().getItemCount() == 3);
    View pop = row(channels, 0);
    assertEquals("Pop", text(pop, R.id.music_type_name));

    pop.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ChannelFragment shown = find(activity.getSupportFragmentManager().getFragments(), ChannelFragment.class);
    // The first page waits for the page's slide-in.
    waitFor(() -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      return shown.getAdapter().getItemCount() == 3;
    });

    assertEquals("Pop", ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
    assertEquals(List.of("Morning Light", "Dance Floor", "Night Drive"), names(shown));
    View lipSync = row(shown.getRecyclerView(), 1);
    assertEquals(View.VISIBLE, lipSync.findViewById(R.id.tag).getVisibility());
    assertEquals("Lip sync hit", text(lipSync, R.id.description));
    assertEquals(View.GONE, lipSync.findViewById(R.id.fav_btn).getVisibility());
    lipSync.performClick();
    waitFor(() -> MusicPlayerManager.getInstance().isPlaying(shown.getItems().get(1)));
  }

  @Test
  public void aKeywordFindsMusicByNameOrArtistAndBackClosesTheResults() throws Exception {
    MusicActivity activity = open(recordIntent());
    ((EditText) activity.findViewById(R.id.search_edit)).setText("ana ");
    activity.findViewById(R.id.search_btn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    MusicSearchFragment found = find(MusicFragment.from(activity).getChildFragmentManager().getFragments(), MusicSearchFragment.class);
    waitFor(() -> found.getAdapter().getItemCount() == 2);
    assertEquals(List.of("Morning Light", "Night Drive"), names(found));

    activity.onBackPressed();

    assertEquals(View.GONE, activity.findViewById(R.id.search_container).getVisibility());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void theDevicesMusicComesFromMediaStoreAndIsReturnedAsItsOwnFile() throws Exception {
    File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
    Files.write(song.toPath(), new byte[] {1, 2, 3});
    TestMedia.installMediaStore();
    ContentValues values = new ContentValues();
    values.put(MediaStore.Audio.Media._ID, 7);
    values.put(MediaStore.Audio.Media.DATA, song.getPath());
    values.put(MediaStore.Audio.Media.TITLE, "Home Demo");
    values.put(MediaStore.Audio.Media.ARTIST, "<unknown>");
    values.put(MediaStore.Audio.Media.DURATION, 215500);
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    playable(song.getPath(), 215500);
    MusicActivity activity = open(recordIntent());

    MusicBaseFragment local = tab(activity, 1);
    waitFor(() -> local.getAdapter().getItemCount() == 1);
    View row = row(local.getRecyclerView(), 0);
    assertEquals("Home Demo", text(row, R.id.name));
    assertEquals("Unknown artist", text(row, R.id.description));
    assertEquals("3:35", text(row, R.id.duration));
    assertEquals(View.GONE, row.findViewById(R.id.musicTagEntrance).getVisibility());

    MusicInfo info = choose(activity, local, 0);

    assertEquals(song.getPath(), info.musicPath);
    assertEquals(6, info.music.type);
    assertEquals(17000, info.clipInfo.duration);
  }

  @Test
  public void aFavouriteTakenBackLeavesTheListAndTheServer() throws Exception {
    MusicActivity activity = open(recordIntent());
    MusicBaseFragment favorites = favorites(activity);
    View fav = row(favorites.getRecyclerView(), 1).findViewById(R.id.fav_btn);
    assertTrue(fav.isSelected());

    fav.performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("Morning Light", "Dance Floor"), names(favorites));
    waitFor(() -> MusicApi.getInstance().fetchCategoryMusics(0, null, 20).blockingFirst().body().musics.size() == 2);
  }

  private static Music serverMusic(String name) {
    for (Music music : MusicApi.getInstance().fetchMusicsWithIds(11, 3, null, 20).blockingFirst().body().musics) {
      if (music.name.equals(name)) {
        return music;
      }
    }
    throw new AssertionError(name);
  }

  @Test
  public void lyricsAreFetchedOnceAndKeptThirtyDays() throws Exception {
    Music music = serverMusic("Morning Light");
    assertEquals(4, LyricsLoader.getInstance().getLyrics(music).lines.size());
    long expiresAt = new JsonParser().parse(new String(Files.readAllBytes(
        DiskCache.getFile(LocalMusicUtil.getLyricsFileName(music)).toPath()))).getAsJsonObject().get("expiresAt").getAsLong();
    long thirtyDays = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
    assertTrue(expiresAt <= thirtyDays && expiresAt > thirtyDays - 60000);
    backend.server.stop();

    assertEquals(4, LyricsLoader.getInstance().getLyrics(music).lines.size());

    DiskCache.put(LocalMusicUtil.getLyricsFileName(music), new Lyrics(), Lyrics.class, System.currentTimeMillis() - 1);
    assertNull(LyricsLoader.getInstance().getLyrics(music));
  }

  @Test
  public void lyricsTheServerDoesNotHaveAreNone() throws Exception {
    Music music = serverMusic("Dance Floor");
    music.lrc = music.url.replace(".m4a", ".lrc");

    assertNull(LyricsLoader.getInstance().getLyrics(music));
    assertNull(LocalMusicUtil.loadLyrics(music));
  }
}
