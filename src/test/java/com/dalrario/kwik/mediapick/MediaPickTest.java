package com.dalrario.kwik.mediapick;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.TestMedia;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The gallery picker, opened through its bridge, over photos and videos the test puts in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  private File newPhoto;
  private File oldPhoto;
  private File video;

  @Before
  public void setUp() throws Exception {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(EditModuleBridge.class, TestBridges.intentsOf(EditModuleBridge.class));
    bridges.put(MoveEditModuleBridge.class, TestBridges.intentsOf(MoveEditModuleBridge.class));
    replaced.put(bridges);
    TestMedia.installMediaStore();
    oldPhoto = TestMedia.photo("DCIM/Camera/old.jpg", 40, 30, 1000);
    newPhoto = TestMedia.photo("DCIM/Camera/new.jpg", 30, 40, 2000);
    video = TestMedia.video("DCIM/Camera/clip.mp4", 5000, 1500);
    TestMedia.video("DCIM/Camera/blink.mp4", 500, 1400);
  }

  private static void grantStorage() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  private static MediaPickActivity open(MediaPickIntentParams params) {
    Intent intent = ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(params);
    return Robolectric.buildActivity(MediaPickActivity.class, intent).setup().get();
  }

  private static MediaPickIntentParams mode(int mode) {
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = mode;
    return params;
  }

  private static MediaPickFragment page(Activity activity) {
    return (MediaPickFragment) ((MediaPickActivity) activity).getSupportFragmentManager()
        .findFragmentById(R.id.media_pick_container);
  }

  /** The picker of that type, once it is shown and lists count files. */
  private static RecyclerView grid(Activity activity, Class<? extends BasePickFragment> type, int count)
      throws InterruptedException {
    waitFor(() -> {
      Fragment shown = page(activity).getChildFragmentManager().findFragmentById(R.id.fragment_container);
      return type.isInstance(shown) && shown.getView() != null
          && ((RecyclerView) shown.getView()).getAdapter().getItemCount() == count;
    });
    return (RecyclerView) page(activity).getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
  }

  private static void tap(RecyclerView grid, int position) throws InterruptedException {
    waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
    grid.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  private static void tab(Activity activity, String type) {
    activity.findViewById(R.id.tabs).findViewWithTag(type).performClick();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void photosPickedForAWebPageComeBackNewestFirstWhenConfirmed() throws Exception {
    grantStorage();
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.maxCount = 5;
    Activity activity = open(params);
    RecyclerView photos = grid(activity, ImagePickFragment.class, 2);
    assertEquals(View.GONE, activity.findViewById(R.id.grant_permission_hint_view).getVisibility());
    assertEquals("Finish", text(activity, R.id.right_btn));

    tap(photos, 0);
    waitFor(() -> page(activity).getPickHost().state.selectedCount() == 1);
    tap(photos, 1);
    waitFor(() -> page(activity).getPickHost().state.selectedCount() == 2);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.selected_panel).getVisibility());
    assertEquals("Pick 5 photos: 2 picked", text(activity, R.id.title));
    activity.findViewById(R.id.right_btn).performClick();

    waitFor(activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    List<PickedMedia> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
    assertEquals(newPhoto.getPath(), picked.get(0).croppedPath);
    assertEquals(oldPhoto.getPath(), picked.get(1).croppedPath);
  }

  @Test
  public void aPickedPhotoTappedAgainIsDroppedAndNoMoreThanTheRequiredCountArePicked() throws Exception {
    grantStorage();
    MediaPickIntentParams params = mode(1);
    params.maxCount = 1;
    Activity activity = open(params);
    RecyclerView photos = grid(activity, ImagePickFragment.class, 2);
    PickState state = page(activity).getPickHost().state;

    tap(photos, 0);
    waitFor(() -> state.selectedCount() == 1);
    assertEquals("1 of 1 photo picked", text(activity, R.id.title));
    tap(photos, 1);
    waitFor(() -> "You can pick at most 1".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(newPhoto.getPath(), state.selectedMedia.get(0).path);
    tap(photos, 0);
    assertEquals(0, state.selectedCount());
  }

  @Test
  public void aVideoTappedInTheImportModeOpensTheVideoEditorWhichClosesThePickerOnceDone() throws Exception {
    grantStorage();
    Activity activity = open(mode(0));
    assertEquals("Next", text(activity, R.id.right_btn));
    RecyclerView videos = grid(activity, VideoPickFragment.class, 2);

    tap(videos, 1);
    assertEquals("Videos shorter than 1 second can't be used", ShadowToast.getTextOfLatestToast());
    tap(videos, 0);
    ShadowActivity.IntentForResult editor = waitForStarted(activity);
    assertEquals(35, editor.requestCode);
    assertEquals("buildVideoEditIntentObservable", editor.intent.getAction());
    assertTrue(editor.intent.getStringExtra("args").contains(video.getPath()));
    assertEquals("import", page(activity).getPickHost().state.passThroughParams.editSource);

    Intent edited = new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post");
    shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, edited);
    assertTrue(activity.isFinishing());
    assertEquals("post", shadowOf(activity).getResultIntent().getStringExtra(Intent.EXTRA_RETURN_RESULT));
  }

  @Test
  public void photosPickedInTheImportModeGoOnToThePhotoEditorAsAnAtlas() throws Exception {
    grantStorage();
    Activity activity = open(mode(0));
    tab(activity, PickState.PHOTO);
    RecyclerView photos = grid(activity, ImagePickFragment.class, 2);
    PickState state = page(activity).getPickHost().state;
    tap(photos, 0);
    tap(photos, 1);
    waitFor(() -> state.selectedCount() == 2);

    activity.findViewById(R.id.right_btn).performClick();

    ShadowActivity.IntentForResult editor = waitForStarted(activity);
    assertEquals(770, editor.requestCode);
    assertEquals("buildVideoEditIntent", editor.intent.getAction());
    assertEquals("atlas", state.passThroughParams.mediaType);
    shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void aPhotoPickedForTheMoveEditorGoesOnAtOnce() throws Exception {
    grantStorage();
    Activity activity = open(mode(8));
    assertEquals(View.GONE, activity.findViewById(R.id.right_btn).getVisibility());
    RecyclerView photos = grid(activity, ImagePickFragment.class, 2);

    tap(photos, 1);

    ShadowActivity.IntentForResult editor = waitForStarted(activity);
    assertEquals(771, editor.requestCode);
    assertEquals("buildMoveEditIntent", editor.intent.getAction());
    assertEquals(0, page(activity).getPickHost().state.selectedCount());
  }

  @Test
  public void videosLongerThanTheMaxDurationAreExportedCutAndReused() throws Exception {
    grantStorage();
    MediaPickIntentParams params = mode(6);
    params.maxDuration = 3;
    Activity activity = open(params);
    tab(activity, PickState.VIDEO);
    RecyclerView videos = grid(activity, VideoPickFragment.class, 2);
    tap(videos, 0);
    waitFor(() -> page(activity).getPickHost().state.selectedCount() == 1);

    activity.findViewById(R.id.right_btn).performClick();

    waitFor(activity::isFinishing);
    List<PickedMedia> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
    File cut = new File(picked.get(0).croppedPath);
    assertEquals(video.getPath().hashCode() + "_3.0.mp4", cut.getName());
    assertTrue(cut.isFile());
  }

  @Test
  public void aPhotoFromAnotherGalleryIsCopiedInAndPicked() throws Exception {
    grantStorage();
    Activity activity = open(new MediaPickIntentParams());
    tab(activity, PickState.GALLERY);
    waitFor(() -> activity.findViewById(R.id.open_gallery) != null);
    activity.findViewById(R.id.open_gallery).performClick();
    Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

    shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(oldPhoto)));

    PickState state = page(activity).getPickHost().state;
    waitFor(() -> state.selectedCount() == 1);
    File copy = new File(state.selectedMedia.get(0).path);
    assertEquals("old.jpg", copy.getName());
    assertFalse(copy.equals(oldPhoto));
    assertArrayEquals(Files.readAllBytes(oldPhoto.toPath()), Files.readAllBytes(copy.toPath()));
  }

  @Test
  public void withoutStoragePermissionTheHintAsksForItUntilItIsGranted() throws Exception {
    ActivityController<MediaPickActivity> controller = Robolectric.buildActivity(MediaPickActivity.class,
        new MediaPickModuleBridgeImpl().buildMediaPickIntent(new MediaPickIntentParams())).setup();
    MediaPickActivity activity = controller.get();
    View hint = activity.findViewById(R.id.grant_permission_hint_view);
    assertEquals(View.VISIBLE, hint.getVisibility());
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    grantStorage();
    controller.pause().resume();

    assertEquals(View.GONE, hint.getVisibility());
  }

  private static ShadowActivity.IntentForResult waitForStarted(Activity activity) throws InterruptedException {
    List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    waitFor(() -> {
      ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
      if (next != null) {
        started.add(next);
      }
      return !started.isEmpty();
    });
    return started.get(0);
  }
}
