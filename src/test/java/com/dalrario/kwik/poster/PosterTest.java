package com.dalrario.kwik.poster;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.TestMedia;
import com.dalrario.kwik.TestMenus;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.mediapick.MediaPickActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.poster.event.PosterSelectedEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.kwik.poster.render.DraftUtils;
import com.dalrario.kwik.poster.render.PosterDownloadManager;
import com.dalrario.kwik.poster.render.PosterExporter;
import com.dalrario.kwik.poster.render.PosterFiles;
import com.dalrario.kwik.poster.widget.PosterLayout;
import com.dalrario.kwik.publish.PublishActivity;
import com.dalrario.kwik.publish.PublishModuleBridgeImpl;
import com.dalrario.kwik.sticker.StickerPanels;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.util.file.FileUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The poster editor, opened through its bridge and its route's intent, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<PosterItem> shared = new ArrayList<>();
  private final List<PosterItem> failed = new ArrayList<>();
  private final List<ActivityController<PosterActivity>> opened = new ArrayList<>();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(PublishModuleBridge.class, TestBridges.intentsOf(PublishModuleBridge.class));
    replaced.put(bridges);
    Me.getInstance().flush();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    EventBus.getDefault().register(this);
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
    // Their presenters leave the event bus.
    for (ActivityController<PosterActivity> controller : opened) {
      controller.pause().destroy();
    }
  }

  @Subscribe
  public void onShared(PosterShareEvent event) {
    shared.add(event.poster);
  }

  @Subscribe
  public void onFailed(PosterSelectedEvent event) {
    failed.add(event.poster);
  }

  private ActivityController<PosterActivity> open(Intent intent) {
    ActivityController<PosterActivity> controller = Robolectric.buildActivity(PosterActivity.class, intent).setup();
    opened.add(controller);
    return controller;
  }

  /** The poster screen on the stand-in's first template, once its four nodes are laid out. */
  private PosterActivity openFirstTemplate() throws InterruptedException {
    return openFirstTemplate(
        ModuleManager.get(PosterModuleBridge.class).buildPosterIntent(new PosterIntentParams()));
  }

  private PosterActivity openFirstTemplate(Intent intent) throws InterruptedException {
    PosterActivity activity = open(intent).get();
    waitFor(() -> layoutOf(activity).getChildCount() == 4);
    return activity;
  }

  private static PosterLayout layoutOf(PosterActivity activity) {
    return activity.findViewById(R.id.poster_layout);
  }

  /** The poster's rectangle in the layout's frame: its padding box, scaled about the layout's centre. */
  private static RectF posterInFrame(PosterLayout layout) {
    RectF poster = new RectF(layout.getPaddingLeft(), layout.getPaddingTop(),
        layout.getWidth() - layout.getPaddingRight(), layout.getHeight() - layout.getPaddingBottom());
    layout.getMatrix().mapRect(poster);
    poster.offset(layout.getLeft(), layout.getTop());
    return poster;
  }

  /** Once laid out, the poster shows inside the layout's frame, at least half as wide or high. */
  private static void assertPosterInsideItsFrame(PosterLayout layout) throws InterruptedException {
    View frame = (View) layout.getParent();
    waitFor(() -> layout.getWidth() > frame.getWidth());
    RectF poster = posterInFrame(layout);
    assertTrue(poster.toString(), new RectF(0, 0, frame.getWidth(), frame.getHeight()).contains(poster));
    assertTrue(poster.toString(),
        poster.width() * 2 > frame.getWidth() || poster.height() * 2 > frame.getHeight());
  }

  private static RecyclerView list(PosterActivity activity, int id) {
    return activity.findViewById(id);
  }

  @Test
  public void opensTheTemplatesAndLaysOutTheFirstOnItsPreview() throws Exception {
    PosterActivity activity = openFirstTemplate();
    PosterLayout layout = layoutOf(activity);
    assertPosterInsideItsFrame(layout);

    RecyclerView categories = list(activity, R.id.poster_category_list);
    categories.measure(0, 0);
    categories.layout(0, 0, 1000, 100);
    assertEquals(2, categories.getAdapter().getItemCount());
    assertEquals(2, list(activity, R.id.poster_list).getAdapter().getItemCount());
    PosterItem poster = layout.getPoster();
    assertEquals(1, poster.id);
    // The layout's "${0}" stands for the template's own directory.
    File dir = PosterFiles.getPosterDir(poster);
    assertEquals(Uri.fromFile(new File(dir, "bg.png")).toString(), poster.layoutInfo.nodes.get(0).path);
    assertTrue(new File(dir, "layout.json").isFile());
    assertFalse(new File(AppStorage.getPosterCacheDir(), "1.zip").exists());
    // The poem node gets one of its poems.
    PosterNode poem = nodeOfType(poster, 4);
    assertTrue(poem.poems.contains(poem.text));

    PreviewTextureView player = activity.findViewById(R.id.player_view);
    waitFor(() -> player.getPlayer() != null);
    assertEquals(View.VISIBLE, player.getVisibility());
    assertEquals(10.0, EditorSdk2Utils.getComputedDuration(player.getPlayer().getProject()), 0.001);
    assertFalse(layout.isContentChanged());

    // Picking the other category lists its one template; picking it lays it out.
    categories.findViewHolderForAdapterPosition(1).itemView.performClick();
    RecyclerView posters = list(activity, R.id.poster_list);
    assertEquals(1, posters.getAdapter().getItemCount());
    posters.measure(0, 0);
    posters.layout(0, 0, 1000, 300);
    ((View) posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover)).performClick();
    waitFor(() -> layout.getPoster() != null && layout.getPoster().id == 3);
    assertEquals("Good night", ((TextView) layout.getChildAt(0)).getText().toString());
  }

  @Test
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theRouteOpensTheTemplateOfItsId() throws Exception {
    Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://poster?id=3"));
    PosterLayout layout = layoutOf(open(route).get());
    waitFor(() -> layout.getPoster() != null);
    assertEquals(3, layout.getPoster().id);
    // On a phone-sized window too.
    assertPosterInsideItsFrame(layout);
  }

  @Test
  public void aMovedNodeAsksBeforeLeavingAndDeleteRemovesIt() throws Exception {
    ActivityController<PosterActivity> controller = open(ModuleManager.get(PosterModuleBridge.class)
        .buildPosterIntent(new PosterIntentParams()));
    PosterActivity activity = controller.get();
    PosterLayout layout = layoutOf(activity);
    waitFor(() -> layout.getChildCount() == 4);
    layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    layout.layout(0, 0, 720, 1280);
    PosterNode textNode = nodeOfType(layout.getPoster(), 1);
    View text = layout.findViewForNode(textNode);
    float x = (text.getLeft() + text.getRight()) / 2f;
    float y = (text.getTop() + text.getBottom()) / 2f;
    int anchorX = textNode.layoutParams.anchorX;

    touch(layout, MotionEvent.ACTION_DOWN, x, y);
    touch(layout, MotionEvent.ACTION_MOVE, x + 60, y);
    touch(layout, MotionEvent.ACTION_MOVE, x + 100, y);
    touch(layout, MotionEvent.ACTION_UP, x + 100, y);
    assertTrue(layout.isContentChanged());
    assertTrue(textNode.layoutParams.anchorX > anchorX);

    // The selected node's bottom-right handle scales it; its top-left handle deletes it.
    layout.layout(0, 0, 720, 1280);
    touch(layout, MotionEvent.ACTION_DOWN, text.getRight(), text.getBottom());
    touch(layout, MotionEvent.ACTION_MOVE, text.getRight() + 80, text.getBottom() + 80);
    touch(layout, MotionEvent.ACTION_UP, text.getRight() + 80, text.getBottom() + 80);
    assertTrue(textNode.layoutParams.scale > 1f);
    text.setScaleX(1f);
    text.setScaleY(1f);
    touch(layout, MotionEvent.ACTION_DOWN, text.getLeft(), text.getTop());
    touch(layout, MotionEvent.ACTION_UP, text.getLeft(), text.getTop());
    assertEquals(3, layout.getChildCount());
    assertNull(layout.findViewForNode(textNode));

    activity.onBackPressed();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    assertFalse(activity.isFinishing());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void aTextAndAStickerAddedThroughTheirPanelsBecomeNodes() throws Exception {
    PosterActivity activity = openFirstTemplate();
    PosterLayout layout = layoutOf(activity);
    PreviewTextureView player = activity.findViewById(R.id.player_view);
    waitFor(() -> player.getPlayer() != null);

    activity.findViewById(R.id.add_text).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    ((EditText) activity.findViewById(R.id.text_edit_input)).setText("Hola");
    activity.findViewById(R.id.text_edit_done).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(5, layout.getChildCount());
    assertEquals("Hola", ((TextView) layout.getChildAt(4)).getText().toString());

    activity.findViewById(R.id.add_sticker).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    StickerPanels.pick(activity, R.id.sticker_container, 1);
    waitFor(() -> layout.getChildCount() == 6);
    activity.findViewById(R.id.save_view).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // Saved, the sticker stays: the stand-in's second "te amo" sticker, 48 x 64.
    assertEquals(6, layout.getChildCount());
    PosterNode sticker = nodeOfType(layout.getPoster(), 3);
    assertEquals(48, sticker.layoutParams.width);
    assertEquals(64, sticker.layoutParams.height);
  }

  private static PosterNode nodeOfType(PosterItem poster, int type) {
    for (PosterNode node : poster.layoutInfo.nodes) {
      if (node.type == type) {
        return node;
      }
    }
    return null;
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void thePoemSwitchTurnsThePoemAndTheLayoutBecomesSubAssetsOfTheVideo() throws Exception {
    // A poster made from the menu of ways to make a work.
    PosterActivity activity = openFirstTemplate(TestMenus.tapNew(R.string.product_entrance_poster));
    PosterLayout layout = layoutOf(activity);
    layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    layout.layout(0, 0, 720, 1280);
    PosterNode poem = nodeOfType(layout.getPoster(), 4);
    String first = poem.text;
    activity.findViewById(R.id.switch_poem).performClick();
    assertNotEquals(first, poem.text);
    assertTrue(poem.poems.contains(poem.text));

    File out = PosterFiles.getTemplateDir("out");
    List<EditorSdk2.AnimatedSubAsset> assets = PosterExporter.buildSubAssets(layout, layout.getPoster(), out);
    assertEquals(4, assets.size());
    // The background image is used as it is; text, date and poem are drawn into images.
    assertEquals(new File(PosterFiles.getPosterDir(layout.getPoster()), "bg.png").getAbsolutePath(),
        assets.get(0).assetPath);
    assertTrue(assets.get(3).assetPath.startsWith(out.getAbsolutePath()));
    assertEquals(10.0, assets.get(3).displayRange.duration, 0.001);
    View text = layout.findViewForNode(nodeOfType(layout.getPoster(), 1));
    assertEquals((text.getLeft() + text.getRight()) / 2.0 - layout.getPaddingLeft(),
        assets.get(2).keyFrames[0].assetTransformation.positionX * 720 / 100, 1);

    // Next hands the video with these sub assets to the publish screen, once its preview is built.
    waitFor(() -> ((PreviewTextureView) activity.findViewById(R.id.player_view)).getPlayer() != null);
    TestBridges.CALLS.remove("buildPublishIntent");
    activity.findViewById(R.id.next).performClick();
    waitFor(() -> TestBridges.CALLS.containsKey("buildPublishIntent"));
    PublishIntentParams publish = (PublishIntentParams) TestBridges.CALLS.get("buildPublishIntent")[0];
    assertEquals(4, EditorSdk2.VideoEditorProject.parseFrom(publish.projectData).animatedSubAssets.length);
    // Publish knows the poster editor it comes from (and returns to).
    assertEquals("poster", publish.passThroughParams.editSource);
    assertTrue(publish.projectInfoJson, publish.projectInfoJson.contains("\"FromPage\":\"previewposter\""));
  }

  /** The project that the poster's next button last handed the publish bridge. */
  private static EditorSdk2.VideoEditorProject publishedProject() throws Exception {
    return EditorSdk2.VideoEditorProject.parseFrom(
        ((PublishIntentParams) TestBridges.CALLS.get("buildPublishIntent")[0]).projectData);
  }

  @Test
  public void theChangePictureButtonPutsAPhotoFromTheGalleryInTheImageLayer() throws Exception {
    TestMedia.installMediaStore();
    File photo = TestMedia.photo("DCIM/Camera/sea.jpg", 40, 30, 1000);
    PosterActivity activity = openFirstTemplate();
    PosterLayout layout = layoutOf(activity);
    waitFor(() -> ((PreviewTextureView) activity.findViewById(R.id.player_view)).getPlayer() != null);

    activity.findViewById(R.id.switch_bg).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    MediaPickActivity gallery = Robolectric.buildActivity(MediaPickActivity.class, pick).setup().get();
    waitFor(() -> {
      ViewGroup shown = gallery.findViewById(R.id.fragment_container);
      return shown.getChildCount() == 1
          && ((RecyclerView) shown.getChildAt(0)).findViewHolderForAdapterPosition(0) != null;
    });
    ((RecyclerView) ((ViewGroup) gallery.findViewById(R.id.fragment_container)).getChildAt(0))
        .findViewHolderForAdapterPosition(0).itemView.performClick();
    waitFor(gallery::isFinishing);
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

    PosterNode image = nodeOfType(layout.getPoster(), 0);
    assertEquals(Uri.fromFile(photo).toString(), image.path);
    // The preview's image layer shows it, and so does the project the next button hands on.
    assertTrue(String.valueOf(((KwaiImageView) layout.findViewForNode(image)).getController())
        .contains("uri=" + image.path));
    TestBridges.CALLS.remove("buildPublishIntent");
    activity.findViewById(R.id.next).performClick();
    waitFor(() -> TestBridges.CALLS.containsKey("buildPublishIntent"));
    assertEquals(photo.getAbsolutePath(), publishedProject().animatedSubAssets[0].assetPath);

    // Posted (the publish screen's answer), the new poster keeps no draft, and nothing fails.
    File layer = new File(publishedProject().animatedSubAssets[1].assetPath);
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(publish, Activity.RESULT_OK,
        new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post"));
    assertTrue(activity.isFinishing());
    waitFor(() -> !layer.exists());
    assertTrue(ShadowLog.getLogsForTag("ErrorReporter").stream()
        .noneMatch(log -> log.throwable instanceof NullPointerException));
  }

  @Test
  public void aPosterKeptAsADraftOpensOnThePublishScreenAndInTheEditorWithItsEdits() throws Exception {
    // The app's publish screen, where the draft is kept.
    replaced.put(Collections.singletonMap(PublishModuleBridge.class, new PublishModuleBridgeImpl()));
    Me.getInstance().setServiceToken("token-1001").setUserId("1001").commit();
    PosterActivity activity = openFirstTemplate();
    PosterLayout layout = layoutOf(activity);
    waitFor(() -> ((PreviewTextureView) activity.findViewById(R.id.player_view)).getPlayer() != null);
    activity.findViewById(R.id.add_text).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    ((EditText) activity.findViewById(R.id.text_edit_input)).setText("Hola");
    activity.findViewById(R.id.text_edit_done).performClick();
    layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    layout.layout(0, 0, 720, 1280);

    activity.findViewById(R.id.next).performClick();
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent publish = shadowOf(activity).getNextStartedActivityForResult().intent;
    PublishActivity publishing = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
    waitFor(() -> publishing.findViewById(R.id.post_layout).isShown());
    publishing.findViewById(R.id.draft_layout).performClick();
    waitFor(publishing::isFinishing);
    Intent kept = shadowOf(publishing).getResultIntent();
    String draftId = kept.getStringExtra(Intent.EXTRA_TEXT);
    // The editor drops the layers it drew (the text's) once the draft has its copies.
    File layer = new File(Uri.parse(nodeOfType(layout.getPoster(), 1).path).getPath());
    shadowOf(activity).receiveResult(publish, Activity.RESULT_OK, kept);
    assertTrue(activity.isFinishing());
    waitFor(() -> !layer.exists());

    // The publish screen opens on the draft, as the drafts list opens it.
    PublishIntentParams fromDrafts = new PublishIntentParams(null);
    fromDrafts.draftId = draftId;
    PublishActivity resumed = Robolectric.buildActivity(PublishActivity.class,
        new PublishModuleBridgeImpl().buildPublishIntent(fromDrafts)).setup().get();
    waitFor(() -> resumed.findViewById(R.id.post_layout).isShown() || resumed.isFinishing());
    assertFalse(resumed.isFinishing());

    // The poster bridge opens it with the text added.
    PosterLayout reopened = layoutOf(open(ModuleManager.get(PosterModuleBridge.class)
        .buildPosterIntent(new PosterIntentParams(draftId))).get());
    waitFor(() -> reopened.getChildCount() == 5);
    assertEquals("Hola", ((TextView) reopened.getChildAt(4)).getText().toString());
  }

  @Test
  public void backWithoutChangesLeavesAtOnce() throws Exception {
    PosterActivity activity = openFirstTemplate();
    activity.onBackPressed();
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutStoragePermissionTheHintStays() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    ActivityController<PosterActivity> controller = open(ModuleManager.get(PosterModuleBridge.class)
        .buildPosterIntent(new PosterIntentParams()));
    View hint = controller.get().findViewById(R.id.grant_permission_hint_view);
    assertEquals(View.VISIBLE, hint.getVisibility());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    controller.pause().resume();
    assertEquals(View.GONE, hint.getVisibility());
    // The list is fetched again and its first template laid out (no download is left running into
    // the next test, whose template of the same id would wait on it).
    waitFor(() -> layoutOf(controller.get()).getChildCount() == 4);
  }

  @Test
  public void aSavedDraftReopensWithItsCopiedMedia() throws Exception {
    PosterActivity activity = openFirstTemplate();
    PosterLayout layout = layoutOf(activity);
    PreviewTextureView player = activity.findViewById(R.id.player_view);
    waitFor(() -> player.getPlayer() != null);
    PosterModel model = new PosterModel();
    model.poster = layout.getPoster();
    model.passThroughParams = new PassThroughParams();
    DraftUtils.saveDraft(model, "555");
    opened.remove(0).pause().destroy();

    PosterIntentParams params = new PosterIntentParams("555");
    PosterLayout reopened = layoutOf(open(ModuleManager.get(PosterModuleBridge.class)
        .buildPosterIntent(params)).get());
    waitFor(() -> reopened.getChildCount() == 4);
    String background = reopened.getPoster().layoutInfo.nodes.get(0).path;
    assertTrue(background, background.startsWith("file://"));
    assertTrue(background, background.contains("draft"));
    assertTrue(new File(Uri.parse(background).getPath()).isFile());
  }

  @Test
  public void aCachedTemplateIsReadAgainAndStaleOnesAreCleared() throws Exception {
    PosterItem poster = JsonHelper.GSON.fromJson("{\"id\": 7, \"poster_id\": 70}", PosterItem.class);
    File dir = PosterFiles.getPosterDir(poster);
    dir.mkdirs();
    FileUtils.writeString(new File(dir, "layout.json"),
        "{\"width\": 100, \"height\": 200, \"nodes\": [{\"type\": 3, \"path\": \"file://${0}/a.gif\","
            + " \"textAppearance\": {\"font\": \"file://${0}/f.ttf\"}}]}");
    File stale = new File(AppStorage.getPosterCacheDir(), "99");
    stale.mkdirs();
    File zip = new File(AppStorage.getPosterCacheDir(), "7.zip");
    FileUtils.writeString(zip, "");

    PosterDownloadManager.getInstance().download(poster);
    waitFor(() -> shared.contains(poster));
    assertEquals(200, poster.layoutInfo.height);
    assertEquals(Uri.fromFile(new File(dir, "a.gif")).toString(), poster.layoutInfo.nodes.get(0).path);
    assertEquals(Uri.fromFile(new File(dir, "f.ttf")).toString(),
        poster.layoutInfo.nodes.get(0).textAppearance.font);

    PosterDownloadManager.getInstance().cleanupStale(Collections.singletonList(poster));
    waitFor(() -> !stale.exists());
    assertTrue(dir.isDirectory());
  }

  @Test
  public void aBrokenLayoutFailsTheTemplateAndDropsItsDirectory() throws Exception {
    PosterItem poster = JsonHelper.GSON.fromJson("{\"id\": 8, \"poster_id\": 80}", PosterItem.class);
    File dir = PosterFiles.getPosterDir(poster);
    dir.mkdirs();
    FileUtils.writeString(new File(dir, "layout.json"), "{not json");
    PosterDownloadManager.getInstance().download(poster);
    waitFor(() -> failed.contains(poster));
    assertFalse(dir.exists());
    assertNull(poster.layoutInfo);
  }
}
