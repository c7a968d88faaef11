package com.dalrario.kwik.moveedit;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.edit.EditorMedia;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.MoveEffectPoint;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.moveedit.presenter.FilterPresenter;
import com.dalrario.kwik.moveedit.presenter.context.PresenterContext;
import com.dalrario.kwik.moveedit.presenter.model.MoveEditModel;
import com.dalrario.kwik.moveedit.util.MoveEditLoader;
import com.dalrario.kwik.moveedit.util.MoveEditStore;
import com.dalrario.kwik.moveedit.util.MoveExporter;
import com.dalrario.kwik.moveeffect.filter.FilterRequestListener;
import com.dalrario.kwik.moveeffect.presenter.model.MovePath;
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep;
import com.dalrario.kwik.moveeffect.presenter.model.step.SpeedEditStep;
import com.dalrario.kwik.moveeffect.presenter.value.Adjustment;
import com.dalrario.kwik.mvps.event.EventBus;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The move editor, opened through its module bridge on a small real photo or a move draft. */
@RunWith(RobolectricTestRunner.class)
public class MoveEditorTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  private File photo;

  @Before
  public void setUp() throws Exception {
    photo = EditorMedia.photo(folder.getRoot(), "photo.png", 400, 300);
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(PublishModuleBridge.class, TestBridges.intentsOf(PublishModuleBridge.class));
    replaced.put(bridges);
  }

  private static MoveEditActivity open(MoveEditParams params) throws Exception {
    Intent intent = ModuleManager.get(MoveEditModuleBridge.class).buildMoveEditIntent(params);
    MoveEditActivity activity = Robolectric.buildActivity(MoveEditActivity.class, intent).setup().get();
    waitFor(() -> player(activity) != null && player(activity).getProject() != null);
    return activity;
  }

  private static PreviewPlayer player(MoveEditActivity activity) {
    return ((PreviewTextureView) activity.findViewById(R.id.player_view)).getPlayer();
  }

  /** A move edit of the photo with one effect point, kept as a draft. */
  private MoveEditModel saveDraft(String draftId) throws Exception {
    MoveEditModel model = new MoveEditModel();
    model.imagePath = photo.getPath();
    model.passThroughParams.editSource = "move";
    model.sdkProject = EditorSdk2Utils.loadProject(MoveEditLoader.buildEditorProject(model));
    model.info.effectInfo.effectPoints.add(new MoveEffectPoint(10, 20, 30, 40));
    model.info.effectInfo.frameTime = 1500;
    MoveEditStore.saveProject(model, draftId);
    return model;
  }

  @Test
  public void opensOnThePhotoPickedForIt() throws Exception {
    // As the gallery's pick in mode 8 (request 771) hands it on: the photo in extra.
    MoveEditParams params = new MoveEditParams();
    params.extra = photo.getPath();
    MoveEditActivity activity = open(params);

    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    assertEquals(1, project.trackAssets.length);
    assertEquals(photo.getPath(), project.trackAssets[0].assetPath);
    assertEquals(0.0, project.trackAssets[0].clippedRange.start, 0.001);
    assertEquals(10.0, EditorSdk2Utils.getComputedDuration(project), 0.001);
    assertEquals(400, EditorSdk2Utils.getComputedWidth(project));
    // It loops: still playing past its end.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    assertTrue(player(activity).isPlaying());
    assertEquals("", ((TextView) activity.findViewById(R.id.back_text_view)).getText().toString());
  }

  @Test
  public void aDraftPlaysWithItsMoveEffect() throws Exception {
    String draftId = DraftManager.createDraft();
    saveDraft(draftId);
    MoveEditActivity activity = open(new MoveEditParams(draftId));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    FilterRequestListener filter = (FilterRequestListener) player(activity).getExternalFilterRequestListener();
    assertTrue(filter.isEnabled());
    assertEquals(40, filter.getEffects().get(0).toY);
    assertEquals(1500, filter.getFrameTime());
    assertEquals(activity.getString(R.string.back_to_draft),
        ((TextView) activity.findViewById(R.id.back_text_view)).getText().toString());
  }

  @Test
  public void adjustmentsRemapResendAndSwitchTheEffect() throws Exception {
    String draftId = DraftManager.createDraft();
    MoveEditModel model = saveDraft(draftId);
    MoveEditActivity activity = open(new MoveEditParams(draftId));
    // A preview of the model with its own event bus, as the move effect's panel posts to.
    MediaEditor editor = new MediaEditor(activity, model.passThroughParams);
    editor.setProject(model.sdkProject);
    EventBus bus = new EventBus();
    FilterPresenter presenter = new FilterPresenter();
    presenter.create(activity.findViewById(R.id.move_edit_root));
    presenter.bind(model, new PresenterContext(activity, editor, bus));
    FilterRequestListener filter = (FilterRequestListener) editor.getPlayer().getExternalFilterRequestListener();

    bus.post(new Adjustment(2, false));
    assertFalse(filter.isEnabled());
    assertFalse(editor.isPlaying());

    model.info.effectInfo.effectPoints.add(new MoveEffectPoint(50, 60, 70, 80));
    bus.post(new Adjustment(0));
    assertEquals(2, filter.getEffects().size());
    assertEquals(70, filter.getEffects().get(1).toX);

    model.info.effectInfo.frameTime = 3000;
    bus.post(new Adjustment(1));
    assertEquals(3000, filter.getFrameTime());

    bus.post(new Adjustment(2, true));
    assertTrue(filter.isEnabled());
    assertTrue(editor.isPlaying());
  }

  @Test
  public void theMusicPassedOnIsMixedInAtHalfVolume() throws Exception {
    MoveEditParams params = new MoveEditParams();
    params.extra = photo.getPath();
    params.passThroughParams.musicParams = new MusicInfo();
    params.passThroughParams.musicParams.musicPath = EditorMedia.sound(folder.getRoot(), "song.m4a", 20.0).getPath();
    EditorSdk2.VideoEditorProject project = player(open(params)).getProject();

    assertEquals(1, project.audioAssets.length);
    assertEquals(params.passThroughParams.musicParams.musicPath, project.audioAssets[0].assetPath);
    assertEquals(0.5, project.audioAssets[0].volume, 0.001);
    assertEquals(0.5, project.trackAssets[0].volume, 0.001);
  }

  @Test
  public void backAsksBeforeLeaving() throws Exception {
    MoveEditParams params = new MoveEditParams();
    params.extra = photo.getPath();
    MoveEditActivity activity = open(params);

    activity.findViewById(R.id.back_layout).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(ConfirmDialog.class.getName());
    ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  /** Clicks next and returns what the publish screen was opened with. */
  private static PublishIntentParams next(MoveEditActivity activity) throws Exception {
    activity.findViewById(R.id.next_view).performClick();
    ShadowActivity shadow = shadowOf(activity);
    List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    waitFor(() -> {
      ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
      if (next != null) {
        started.add(next);
      }
      return !started.isEmpty();
    });
    assertEquals(258, started.get(0).requestCode);
    return started.get(0).intent.getParcelableExtra("arg0");
  }

  @Test
  public void nextOpensPublishAndAPostClosesTheEditor() throws Exception {
    String draftId = DraftManager.createDraft();
    saveDraft(draftId);
    MoveEditActivity activity = open(new MoveEditParams(draftId));

    PublishIntentParams params = next(activity);
    assertEquals(1, params.editMode);
    assertEquals(draftId, params.draftId);
    assertEquals(30, params.moveEffectInfo.effectPoints.get(0).toX);
    assertEquals("move", params.passThroughParams.editSource);
    assertEquals(photo.getPath(), EditorSdk2.VideoEditorProject.parseFrom(params.projectData).trackAssets[0].assetPath);
    assertTrue(params.projectInfoJson.contains("\"origin_width\":400"));

    Intent posted = new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post");
    shadowOf(activity).receiveResult(new Intent("buildPublishIntent"), Activity.RESULT_OK, posted);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void withoutAnEffectNextGoesAsMusicOrNeither() throws Exception {
    MoveEditParams params = new MoveEditParams();
    params.extra = photo.getPath();
    assertEquals(3, next(open(params)).editMode);
    params.passThroughParams.musicParams = new MusicInfo();
    assertEquals(2, next(open(params)).editMode);
  }

  @Test
  public void aDraftKeptByPublishHoldsTheMoveEdit() throws Exception {
    String draftId = DraftManager.createDraft();
    saveDraft(draftId);
    MoveEditActivity activity = open(new MoveEditParams(draftId));
    next(activity);

    String publishDraftId = DraftManager.createDraft();
    Intent kept = new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "draft").putExtra(Intent.EXTRA_TEXT, publishDraftId);
    shadowOf(activity).receiveResult(new Intent("buildPublishIntent"), Activity.RESULT_OK, kept);
    assertTrue(activity.isFinishing());
    waitFor(() -> DraftPaths.getMoveEditInfoFile(publishDraftId).exists());
    assertEquals(10, MoveEditStore.loadProject(publishDraftId).info.effectInfo.effectPoints.get(0).fromX);
  }

  @Test
  public void aDraftReadsBackAsItWasKept() throws Exception {
    String draftId = DraftManager.createDraft();
    MoveEditModel model = saveDraft(draftId);
    MovePath path = new MovePath();
    path.points.add(new PointF(1.5f, 2.5f));
    model.info.motionPaths.add(path);
    model.info.currentSteps.add(new MotionEditStep());
    model.info.currentSteps.add(new SpeedEditStep(1000, 2000));
    model.info.recoverSteps.add(new MaskEditStep());
    MoveEditStore.saveProject(model, draftId);

    MoveEditModel read = MoveEditStore.loadProject(draftId);
    assertEquals(photo.getPath(), read.imagePath);
    assertEquals("move", read.passThroughParams.editSource);
    assertEquals(photo.getPath(), read.sdkProject.trackAssets[0].assetPath);
    assertEquals(10.0, EditorSdk2Utils.getComputedDuration(read.sdkProject), 0.001);
    assertEquals(1500, read.info.effectInfo.frameTime);
    assertEquals(2.5f, read.info.motionPaths.get(0).points.get(0).y, 0.001f);
    assertTrue(read.info.currentSteps.get(0) instanceof MotionEditStep);
    assertEquals(2000, ((SpeedEditStep) read.info.currentSteps.get(1)).frameTime);
    assertTrue(read.info.recoverSteps.get(0) instanceof MaskEditStep);
    // The photo is kept in the draft too.
    assertTrue(new File(DraftPaths.getMoveEditMediasDir(draftId), photo.getName()).isFile());
  }

  @Test
  public void exportsTheMovieOnceForTheSameEdit() throws Exception {
    String draftId = DraftManager.createDraft();
    MoveEditModel model = saveDraft(draftId);
    MoveEditActivity activity = open(new MoveEditParams(draftId));

    List<File> exported = new ArrayList<>();
    new MoveExporter().exportMovie(activity, model).subscribe(exported::add);
    waitFor(() -> !exported.isEmpty());
    File movie = exported.get(0);
    assertEquals(AppStorage.getExportDir(), movie.getParentFile());
    assertTrue(movie.getName().startsWith("move_export_"));
    assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(movie.toPath()));

    // The same edit again: the file made before, not a new export.
    Files.write(movie.toPath(), "made before".getBytes(StandardCharsets.UTF_8));
    List<File> again = new ArrayList<>();
    new MoveExporter().exportMovie(activity, model).subscribe(again::add);
    waitFor(() -> !again.isEmpty());
    assertEquals(movie, again.get(0));
    assertEquals("made before", new String(Files.readAllBytes(movie.toPath()), StandardCharsets.UTF_8));
  }

  @Test
  public void noExportWithoutAnEffect() throws Exception {
    String draftId = DraftManager.createDraft();
    MoveEditModel model = saveDraft(draftId);
    model.info.effectInfo.effectPoints.clear();
    MoveEditActivity activity = open(new MoveEditParams(draftId));

    List<Throwable> errors = new ArrayList<>();
    new MoveExporter().exportMovie(activity, model).subscribe(file -> { }, errors::add);
    waitFor(() -> !errors.isEmpty());
    assertEquals("moveEffectInfo error", errors.get(0).getMessage());
    assertEquals(0, AppStorage.getExportDir().list().length);
  }
}
