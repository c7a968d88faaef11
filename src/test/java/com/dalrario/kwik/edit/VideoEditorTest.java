package com.dalrario.kwik.edit;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The video editor, opened through its module bridge on real small media files. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  private File media;

  @Before
  public void setUp() throws Exception {
    media = folder.newFolder("media");
  }

  private VideoEditActivity open(VideoEditIntentParams params) throws Exception {
    Intent intent = new EditModuleBridgeImpl().buildVideoEditIntent(params);
    ActivityController<VideoEditActivity> controller =
        Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
    VideoEditActivity activity = controller.get();
    waitFor(() -> player(activity) != null && player(activity).getProject() != null);
    return activity;
  }

  private static PreviewPlayer player(VideoEditActivity activity) {
    VideoEditPlayerView view = activity.findViewById(R.id.player_view);
    return view == null ? null : view.getPlayer();
  }

  @Test
  public void opensOnAVideoAndLoopsItsPreview() throws Exception {
    File video = EditorMedia.video(media, "clip.mp4", 720, 1280, 3.0);
    VideoEditActivity activity = open(new VideoEditIntentParams(new VideoParams(new String[] {video.getPath()})));

    PreviewPlayer player = player(activity);
    EditorSdk2.VideoEditorProject project = player.getProject();
    assertEquals(video.getPath(), project.trackAssets[0].assetPath);
    assertEquals(720, EditorSdk2Utils.getComputedWidth(project));
    assertEquals(1280, EditorSdk2Utils.getComputedHeight(project));
    assertEquals(3.0, EditorSdk2Utils.getComputedDuration(project), 0.001);

    assertTrue(player.isPlaying());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    assertTrue(player.isPlaying());
    assertTrue(player.getCurrentTime() < 3.0);
  }

  @Test
  public void opensOnPhotosAsAPhotoMovie() throws Exception {
    File one = EditorMedia.photo(media, "one.png", 400, 300);
    File two = EditorMedia.photo(media, "two.png", 400, 300);

    EditorSdk2.VideoEditorProject single = player(open(new VideoEditIntentParams(
        new ImageParams(new String[] {one.getPath()})))).getProject();
    assertTrue(single.isKwaiPhotoMovie);
    assertEquals(400, EditorSdk2Utils.getComputedWidth(single));
    assertEquals(10.0, EditorSdk2Utils.getComputedDuration(single), 0.001);

    EditorSdk2.VideoEditorProject several = player(open(new VideoEditIntentParams(
        new ImageParams(new String[] {one.getPath(), two.getPath()})))).getProject();
    // 2 s a photo, repeated up to 10 s: one, two, one, two, one.
    assertEquals(5, several.trackAssets.length);
    assertEquals(2.0, several.trackAssets[0].clippedRange.duration, 0.001);
    assertEquals(10.0, EditorSdk2Utils.getComputedDuration(several), 0.001);
  }
}
