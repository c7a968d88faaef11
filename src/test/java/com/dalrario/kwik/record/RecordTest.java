package com.dalrario.kwik.record;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;


import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.TestMedia;
import com.dalrario.kwik.design.dialog.ChoiceDialog;
import com.dalrario.kwik.model.ClipInfo;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.google.gson.JsonParser;
import com.kwik.musiccut.MusicCutDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The record screen, opened through the record bridge, on a stand-in camera whose recordings are
 * copies of a small video the test hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  private File sample;

  @Before
  public void setUp() throws Exception {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(EditModuleBridge.class, TestBridges.intentsOf(EditModuleBridge.class));
    bridges.put(MusicModuleBridge.class, TestBridges.intentsOf(MusicModuleBridge.class));
    replaced.put(bridges);
    sample = TestMedia.mp4(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample.mp4"), 3000);
    System.setProperty("kwik.camera.video", sample.getPath());
  }

  @After
  public void tearDown() {
    System.clearProperty("kwik.camera.video");
  }

  private static void grant(String... permissions) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
  }

  private static void grantAll() {
    grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  private static ActivityController<RecordActivity> open(MusicInfo music) {
    Intent intent = ModuleManager.get(RecordModuleBridge.class).buildRecordIntent(RuntimeEnvironment.getApplication(), music, null);
    return Robolectric.buildActivity(RecordActivity.class, intent).setup();
  }

  /** Records a clip of the given seconds. */
  private static void record(Activity activity, int seconds) {
    activity.findViewById(R.id.record_btn).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    activity.findViewById(R.id.record_btn).performClick();
  }

  private static VideoEditIntentParams editorOpenedOn(Activity activity) {
    ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(50, editor.requestCode);
    assertEquals("buildVideoEditIntent", editor.intent.getAction());
    return (VideoEditIntentParams) TestBridges.CALLS.get("buildVideoEditIntent")[0];
  }

  @Test
  public void clipsRecordedGoOnToTheEditorWhichClosesTheCameraOncePublished() throws Exception {
    grantAll();
    RecordActivity activity = open(null).get();
    View finish = activity.findViewById(R.id.finish_record_btn);
    assertFalse(finish.isEnabled());

    record(activity, 2);
    assertTrue(finish.isEnabled());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.finish_record_layout).getVisibility());
    activity.findViewById(R.id.record_btn).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    finish.performClick();

    VideoEditIntentParams params = editorOpenedOn(activity);
    String[] clips = ((VideoParams) params.sourceParams).videoPaths;
    assertEquals(2, clips.length);
    assertArrayEquals(Files.readAllBytes(sample.toPath()), Files.readAllBytes(new File(clips[1]).toPath()));
    assertTrue(((VideoParams) params.sourceParams).noMusic);
    long recorded = JsonParser.parseString(((VideoParams) params.sourceParams).recordInfoJson)
        .getAsJsonObject().get("duration").getAsLong();
    assertTrue(recorded >= 3000 && recorded < 3500);
    assertEquals("camera", params.passThroughParams.editSource);
    assertEquals(clips[0], params.passThroughParams.uselessResources.get(0).filePath);

    shadowOf(activity).receiveResult(new Intent("buildVideoEditIntent"), Activity.RESULT_OK,
        new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void musicChosenAndCutIsRecordedToAndHandedOn() throws Exception {
    grantAll();
    File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.m4a");
    Files.write(song.toPath(), new byte[] {1, 2, 3});
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
    RecordActivity activity = open(null).get();
    View musicButton = activity.findViewById(R.id.button_switch_music);

    musicButton.performClick();
    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(4, picker.requestCode);
    assertEquals(17000, TestBridges.CALLS.get("buildStartChooseRecordMusicIntent")[2]);
    MusicInfo chosen = new MusicInfo();
    chosen.musicPath = song.getPath();
    chosen.music = new Music();
    chosen.music.id = "m7";
    chosen.music.duration = 30;
    chosen.clipInfo = new ClipInfo();
    chosen.clipInfo.duration = 17000;
    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("music_info", chosen));

    musicButton.performClick();
    waitFor(() -> find(activity, ChoiceDialog.class) != null);
    ((AlertDialog) find(activity, ChoiceDialog.class).getDialog()).getListView().performItemClick(null, 0, 0);
    waitFor(() -> find(activity, MusicCutDialog.class) != null);
    MusicCutDialog cut = find(activity, MusicCutDialog.class);
    ((SeekBar) cut.getView().findViewById(R.id.cut_slider)).setProgress(5000);
    assertEquals("0:05", ((TextView) cut.getView().findViewById(R.id.cut_start)).getText().toString());
    cut.getView().findViewById(R.id.cut_confirm).performClick();
    waitFor(() -> find(activity, MusicCutDialog.class) == null);

    record(activity, 3);
    activity.findViewById(R.id.finish_record_btn).performClick();

    VideoParams video = (VideoParams) editorOpenedOn(activity).sourceParams;
    assertFalse(video.noMusic);
    assertEquals(song.getPath(), video.musicInfo.musicPath);
    assertEquals(5000, video.musicInfo.clipInfo.startTime);
    assertTrue(video.musicInfo.musicMeta.contains("m7"));
  }

  private static <T> T find(RecordActivity activity, Class<T> type) {
    for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(fragment)) {
        return type.cast(fragment);
      }
    }
    return null;
  }

  @Test
  public void withoutTheCameraTheOverlayAsksForItAndLeavesOnceItIsGranted() throws Exception {
    grant(Manifest.permission.RECORD_AUDIO);
    ActivityController<RecordActivity> controller = open(null);
    RecordActivity activity = controller.get();
    View request = activity.findViewById(R.id.request_permission_view);
    View overlay = (View) request.getParent().getParent();
    assertEquals(View.VISIBLE, overlay.getVisibility());
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

    grantAll();
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0, 0, 0});
    controller.pause().resume();

    assertEquals(View.GONE, overlay.getVisibility());
    assertNull(activity.findViewById(R.id.permission_stub));
  }
}
