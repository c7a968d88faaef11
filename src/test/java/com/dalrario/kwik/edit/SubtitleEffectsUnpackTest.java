package com.dalrario.kwik.edit;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertTrue;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled subtitle effects, unpacked by the edit bridge's init module as an activity is made.
 * InitManager follows the activities of the first Application of a process, so this test runs in
 * a process of its own (the pom's surefire execution "own-process").
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleEffectsUnpackTest {
  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @Test
  public void openingTheEditorUnpacksTheBundledSubtitleEffects() throws Exception {
    File video = EditorMedia.video(folder.getRoot(), "clip.mp4", 720, 1280, 3.0);
    Robolectric.buildActivity(VideoEditActivity.class, new EditModuleBridgeImpl()
        .buildVideoEditIntent(new VideoEditIntentParams(new VideoParams(new String[] {video.getPath()}))))
        .setup();
    // subtitle_effect.zip, copied out of the assets and unpacked where publishing points the
    // subtitle filter; the marker comes last.
    File effects = AppStorage.getSubtitleEffectDir();
    waitFor(() -> new File(effects, "1").isFile());
    assertTrue(new File(effects, "config.json").isFile());
  }
}
