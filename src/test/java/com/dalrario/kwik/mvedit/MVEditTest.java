package com.dalrario.kwik.mvedit;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.TestMenus;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.musicvolume.MusicVolumeDialog;
import com.dalrario.kwik.mvedit.essay.EssayTextView;
import com.dalrario.kwik.mvedit.essay.MVEssayPreviewView;
import com.dalrario.kwik.mvedit.essay.edit.MVEssayEditActivity;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.media.MvExporter;
import com.dalrario.kwik.mvedit.media.MvPublishHelper;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvlibrary.MVLibraryActivity;
import com.dalrario.kwik.mvpreview.MVPreviewActivity;
import com.dalrario.kwik.transfer.api.TemplateServiceHolder;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The MV editor, reached as the route kwik://mvmediapick?id= reaches it (the template by its id,
 * its media picked), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MVEditTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<ActivityController<?>> opened = new ArrayList<>();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(MediaPickModuleBridge.class, TestBridges.intentsOf(MediaPickModuleBridge.class));
    bridges.put(MusicModuleBridge.class, TestBridges.intentsOf(MusicModuleBridge.class));
    bridges.put(PublishModuleBridge.class, TestBridges.intentsOf(PublishModuleBridge.class));
    replaced.put(bridges);
    Me.getInstance().flush();
  }

  @After
  public void tearDown() {
    for (ActivityController<?> controller : opened) {
      controller.pause().destroy();
    }
  }

  private static File image(String name, int width, int height) throws Exception {
    File file = new File(AppStorage.getCacheDir(), name);
    file.getParentFile().mkdirs();
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    return file;
  }

  /** What the route's handler does: the template by its id, then the bridge's pick and editor. */
  private MVEditActivity openEditor(String templateId, File... media) throws Exception {
    PassThroughParams passThroughParams = new PassThroughParams();
    passThroughParams.editSource = "mv";
    passThroughParams.mediaType = "video";
    return openEditor(passThroughParams, templateId, media);
  }

  private MVEditActivity openEditor(PassThroughParams passThroughParams, String templateId, File... media)
      throws Exception {
    MVTemplate template = TemplateServiceHolder.getTemplateApi().loadTemplate(templateId)
        .blockingFirst().getData().template;
    ActivityController<MVPreviewActivity> host = Robolectric.buildActivity(MVPreviewActivity.class,
        MVPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), template, null)).setup();
    opened.add(host);
    ModuleManager.get(MVPreviewModuleBridge.class)
        .startMVEditActivity(host.get(), template, passThroughParams, false);
    waitFor(() -> shadowOf(host.get()).peekNextStartedActivityForResult() != null);
    Intent pick = shadowOf(host.get()).getNextStartedActivityForResult().intent;
    ArrayList<PickedMedia> picked = new ArrayList<>();
    for (File file : media) {
      picked.add(picked(file));
    }
    shadowOf(host.get()).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, picked));
    Intent edit = shadowOf(host.get()).getNextStartedActivity();
    ActivityController<MVEditActivity> editor = Robolectric.buildActivity(MVEditActivity.class, edit).setup();
    opened.add(editor);
    // Open once loaded, with the template's lyrics laid on where it has them.
    waitFor(() -> state(editor.get()).project != null
        && editor.get().findViewById(R.id.loading_view).getVisibility() == View.GONE
        && (state(editor.get()).lyricsAssetsEndIndex > 0
            || !MvTemplateFiles.backgroundLyricsFile(state(editor.get()).template).exists()));
    return editor.get();
  }

  /** A photo as the gallery gives it: whole (its crop the full frame). */
  private static PickedMedia picked(File file) {
    PickedMedia media = new PickedMedia(file.getAbsolutePath(), false, 0, 0);
    media.cropInfo = new android.graphics.RectF(0, 0, 1, 1);
    return media;
  }

  private static EditState state(MVEditActivity activity) {
    return ((MVEditFragment) activity.getSupportFragmentManager()
        .findFragmentById(R.id.mv_edit_container)).getEditState();
  }

  private static List<String> subAssetPaths(EditState state) {
    List<String> paths = new ArrayList<>();
    for (EditorSdk2.AnimatedSubAsset asset : state.project.animatedSubAssets) {
      paths.add(asset.assetPath);
    }
    return paths;
  }

  @Test
  public void theTemplateIsFetchedAndItsElementsTakeThePickedMediaThenOneIsReplaced() throws Exception {
    File a = image("a.png", 720, 1280);
    File b = image("b.png", 360, 640);
    MVEditActivity activity = openEditor("401", a, b);
    EditState state = state(activity);
    assertTrue(MvTemplateFiles.configFile(state.template).isFile());
    assertEquals(6.0, com.kwai.video.editorsdk2.EditorSdk2Utils.getComputedDuration(state.project), 0.001);
    assertEquals(2, state.templateElements.size());
    assertEquals(List.of(a.getAbsolutePath(), b.getAbsolutePath()), subAssetPaths(state).subList(0, 2));
    assertEquals("image_1", state.project.animatedSubAssets[1].externalAssetId);
    assertEquals(3.0, state.project.animatedSubAssets[1].displayRange.start, 0.001);
    // The template's background audio plays when no music is picked.
    assertEquals(MvTemplateFiles.backgroundAudioFile(state.template).getAbsolutePath(),
        state.project.audioAssets[0].assetPath);
    assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.element_count_view)).getText().toString());

    RecyclerView elements = activity.findViewById(R.id.recycler_view);
    elements.measure(0, 0);
    elements.layout(0, 0, 1000, 200);
    elements.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("buildMediaPickIntent", pick.getAction());
    File c = image("c.png", 100, 100);
    ArrayList<PickedMedia> replacement = new ArrayList<>();
    replacement.add(picked(c));
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT, replacement));
    assertEquals(List.of(a.getAbsolutePath(), c.getAbsolutePath()), subAssetPaths(state).subList(0, 2));
    assertEquals(c.getAbsolutePath(), state.templateElements.get(1).replacement);
    assertEquals(View.GONE, activity.findViewById(R.id.bottom_operate_layout).getVisibility());
  }

  @Test
  public void theMusicPanelSetsTheVolumeAndAPickReplacesTheTemplatesAudio() throws Exception {
    MVEditActivity activity = openEditor("402", image("a.png", 720, 720));
    EditState state = state(activity);
    activity.findViewById(R.id.switch_music_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    MusicVolumeDialog dialog = null;
    for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof MusicVolumeDialog) {
        dialog = (MusicVolumeDialog) fragment;
      }
    }
    assertNotNull(dialog);
    ((SeekBar) dialog.getView().findViewById(R.id.music_volume_bar)).setProgress(40);
    assertEquals(0.4f, state.volumeInfo.musicVolume, 0.001);

    dialog.getView().findViewById(R.id.music_library).performClick();
    Intent library = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("buildStartChooseEditMusicIntent", library.getAction());
    MusicInfo music = new MusicInfo();
    music.music = new Music();
    music.music.name = "Song";
    music.musicPath = image("song.m4a", 1, 1).getAbsolutePath();
    shadowOf(activity).receiveResult(library, Activity.RESULT_OK, new Intent().putExtra("music_info", music));
    assertEquals(music.musicPath, state.project.audioAssets[0].assetPath);
    assertEquals(0.4, state.project.audioAssets[0].volume, 0.001);
  }

  @Test
  public void theTextSettingsToggleTheTemplatesLyricsAndEssay() throws Exception {
    MVEditActivity activity = openEditor("401", image("a.png", 720, 1280), image("b.png", 720, 1280));
    EditState state = state(activity);
    // The template's lyrics are on as it opens: sub assets after the media's (one a line).
    assertEquals(2 + 2, state.project.animatedSubAssets.length);
    // Their lines are drawn at the preview's size, though it may be laid out after the template is ready.
    View preview = activity.findViewById(R.id.preview_view);
    assertTrue(preview.getWidth() > 1);
    assertEquals(preview.getWidth(),
        EditorSdk2Utils.getAnimatedSubAssetWidth(state.project.animatedSubAssets[2]));
    View settings = activity.findViewById(R.id.text_settings_view);
    assertTrue(settings.isEnabled());
    settings.performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    CheckBox lyrics = popup.getContentView().findViewById(R.id.lyrics_switch);
    CheckBox essay = popup.getContentView().findViewById(R.id.essay_switch);
    assertEquals(View.VISIBLE, essay.getVisibility());
    assertTrue(lyrics.isChecked());
    lyrics.setChecked(false);
    assertEquals(2, state.project.animatedSubAssets.length);
    lyrics.setChecked(true);
    waitFor(() -> state.project.animatedSubAssets.length == 2 + 2);

    essay.setChecked(false);
    assertFalse(state.essayOpen);
    assertFalse(activity.findViewById(R.id.essay_preview_view).isEnabled());
  }

  @Test
  public void theEssayIsEditedAndSwitchedToACopywriting() throws Exception {
    MVEditActivity activity = openEditor("401", image("a.png", 720, 1280), image("b.png", 720, 1280));
    EditState state = state(activity);
    // The template's text is split over its two texts (at most 12 characters each).
    assertEquals("Happy ", state.essayItems.get(0).text);
    assertEquals("birthday, ", state.essayItems.get(1).text);
    MVEssayPreviewView essay = activity.findViewById(R.id.essay_preview_view);
    waitFor(() -> essay.getChildCount() == 2);

    activity.findViewById(R.id.essay_edit_view).performClick();
    Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(MVEssayEditActivity.class.getName(), edit.getComponent().getClassName());
    MVEssayEditActivity editor = Robolectric.buildActivity(MVEssayEditActivity.class, edit).setup().get();
    RecyclerView list = editor.findViewById(R.id.recycler_view);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_view))
        .setText("Cheers");
    editor.findViewById(R.id.right_btn).performClick();
    assertTrue(editor.isFinishing());
    shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    assertEquals("Cheers", state.essayItems.get(1).text);
    assertTrue(state.isEssayEdited);
    assertEquals("Cheers", ((EssayTextView) essay.getChildAt(1)).getText().toString());

    activity.findViewById(R.id.essay_switch_view).performClick();
    waitFor(() -> "Best day ".equals(state.essayItems.get(0).text));
    assertEquals("ever", state.essayItems.get(1).text);
  }

  @Test
  public void theEssayIsDrawnForTheExportAndReleasedSafely() throws Exception {
    MVEditActivity activity = openEditor("401", image("a.png", 720, 1280), image("b.png", 720, 1280));
    MVEssayPreviewView essay = activity.findViewById(R.id.essay_preview_view);
    waitFor(() -> essay.getChildCount() == 2);
    int views = ((android.view.ViewGroup) essay.getParent()).getChildCount();
    essay.prepare();
    assertNotNull(essay.renderFrame(0, 1.0));
    essay.release();
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    assertEquals(views, ((android.view.ViewGroup) essay.getParent()).getChildCount());
  }

  @Test
  public void nextExportsTheMvOnceThenFromTheCache() throws Exception {
    // An MV made from the menu of ways to make a work, with what it hands the MV library.
    MVLibraryIntentParams library = TestMenus.tapNew(R.string.product_entrance_mv)
        .getParcelableExtra(MVLibraryActivity.KEY_PARAMS);
    MVEditActivity activity = openEditor(library.passThroughParams, "403", image("a.png", 720, 1280));
    EditState state = state(activity);
    File file = new File(AppStorage.getExportDir(), "mv_export_" + MvExporter.computeExportKey(state) + ".mp4");
    TestBridges.CALLS.remove("buildPublishIntent");
    activity.findViewById(R.id.next).performClick();
    // With no music picked, the publish step gets new UGC params with the project info.
    waitFor(() -> state.passThroughParams.ugcParams != null);
    assertTrue(file.isFile());
    // The publish screen gets a project of the exported MV.
    waitFor(() -> TestBridges.CALLS.containsKey("buildPublishIntent"));
    assertEquals(file.getAbsolutePath(), EditorSdk2.VideoEditorProject.parseFrom(((PublishIntentParams)
        TestBridges.CALLS.get("buildPublishIntent")[0]).projectData).trackAssets[0].assetPath);
    assertEquals("403", MvPublishHelper.buildPublishInfo(state).mvTemplateId);
    assertEquals("previewmv", MvPublishHelper.buildPublishInfo(state).fromPage);

    // Exporting again right after the first gives nothing; later the cached file comes at once.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    long started = ShadowLog.getLogsForTag("ClickLogBuilder").stream()
        .filter(item -> item.type == Log.INFO && item.msg.contains("EXPORT_MV_START")).count();
    state.passThroughParams.ugcParams = null;
    activity.findViewById(R.id.next).performClick();
    waitFor(() -> state.passThroughParams.ugcParams != null);
    assertEquals(started, ShadowLog.getLogsForTag("ClickLogBuilder").stream()
        .filter(item -> item.type == Log.INFO && item.msg.contains("EXPORT_MV_START")).count());

    // Another essay or music makes another MV.
    String key = MvExporter.computeExportKey(state);
    state.lyricsOpen = !state.lyricsOpen;
    assertNotEquals(key, MvExporter.computeExportKey(state));
  }
}
