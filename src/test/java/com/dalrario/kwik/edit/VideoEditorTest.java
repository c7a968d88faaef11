package com.dalrario.kwik.edit;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.widget.VideoEditPlayerView;
import com.dalrario.kwik.filter.FilterManager;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.sticker.StickerView;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.StickerPanels;
import com.dalrario.kwik.sticker.TextFontManager;
import com.dalrario.kwik.sticker.text.edit.font.FontPanelController;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.google.gson.Gson;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.dalrario.widget.CropGridLayout;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The video editor, opened through its module bridge on real small media files. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private File media;

  @Before
  public void setUp() throws Exception {
    media = folder.newFolder("media");
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    bridges.put(PublishModuleBridge.class, new PublishModuleBridge() {
      @Override
      public boolean isAvailable() {
        return true;
      }

      @Override
      public Intent buildPublishIntent(PublishIntentParams params) {
        return new Intent("publish").putExtra("publish_intent_params", params);
      }
    });
    bridges.put(MusicModuleBridge.class, TestBridges.intentsOf(MusicModuleBridge.class));
    replaced.put(bridges);
  }

  private VideoEditActivity open(VideoEditIntentParams params) throws Exception {
    Intent intent = new EditModuleBridgeImpl().buildVideoEditIntent(params);
    ActivityController<VideoEditActivity> controller =
        Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
    VideoEditActivity activity = controller.get();
    waitFor(() -> player(activity) != null && player(activity).getProject() != null);
    return activity;
  }

  private VideoEditActivity openVideo(int width, int height, double seconds) throws Exception {
    File video = EditorMedia.video(media, "clip.mp4", width, height, seconds);
    return open(new VideoEditIntentParams(new VideoParams(new String[] {video.getPath()})));
  }

  private VideoEditActivity openPhotos(int count) throws Exception {
    String[] paths = new String[count];
    for (int i = 0; i < count; i++) {
      paths[i] = EditorMedia.photo(media, "photo" + i + ".png", 400, 300).getPath();
    }
    return open(new VideoEditIntentParams(new ImageParams(paths)));
  }

  /** Clicks the view and lets the panel it opens come up. */
  private static void click(VideoEditActivity activity, int id) {
    View view = activity.findViewById(id);
    assertTrue(view.isShown());
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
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

  @Test
  public void trimKeepsThePartChosen() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.trim_view);
    ((SeekBar) activity.findViewById(R.id.trim_start_bar)).setProgress(500);
    ((SeekBar) activity.findViewById(R.id.trim_end_bar)).setProgress(2500);
    click(activity, R.id.trim_done);

    EditorSdk2.TimeRange range = player(activity).getProject().trackAssets[0].clippedRange;
    assertEquals(0.5, range.start, 0.001);
    assertEquals(2.0, range.duration, 0.001);
    assertEquals(2.0, EditorSdk2Utils.getComputedDuration(player(activity).getProject()), 0.001);
  }

  @Test
  public void cropAVideoGivesAnEvenOutputSize() throws Exception {
    VideoEditActivity activity = openVideo(721, 1280, 3.0);
    click(activity, R.id.crop_view);
    ((CropGridLayout) activity.findViewById(R.id.crop_grid_layout)).setCropInfo(new RectF(0.25f, 0.25f, 0.75f, 0.75f));
    click(activity, R.id.crop_done);

    // Half of each side, scaled back up to fill the source: 721 x 1280, the width made even.
    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    assertEquals(720, project.projectOutputWidth);
    assertEquals(1280, project.projectOutputHeight);
    assertEquals(720, project.trackAssets[0].cropOptions.width);
    assertEquals(1, project.trackAssets[0].positioningMethod);
  }

  @Test
  public void cropOnePhoto() throws Exception {
    VideoEditActivity activity = openPhotos(1);
    click(activity, R.id.crop_view);
    ((CropGridLayout) activity.findViewById(R.id.crop_grid_layout)).setCropInfo(new RectF(0f, 0f, 0.5f, 1f));
    click(activity, R.id.crop_done);

    // The left half of a 400 x 300 photo.
    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    assertEquals(200, project.projectOutputWidth);
    assertEquals(300, project.projectOutputHeight);
    assertEquals(200, project.trackAssets[0].cropOptions.width);
  }

  @Test
  public void photoDurationRebuildsThePhotoMovie() throws Exception {
    VideoEditActivity activity = openPhotos(3);
    click(activity, R.id.duration_view);
    // 1 s plus 20 tenths: 3 s a photo.
    ((SeekBar) activity.findViewById(R.id.duration_bar)).setProgress(20);
    click(activity, R.id.duration_save);

    // Three photos of 3 s make 9 s, so one more photo brings the movie to 12 s.
    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    assertEquals(4, project.trackAssets.length);
    assertEquals(3.0, project.trackAssets[3].clippedRange.duration, 0.001);
    assertEquals(12.0, EditorSdk2Utils.getComputedDuration(project), 0.001);
  }

  /** Opens the filter panel once the editor has fetched the filter list from this test's stand-in. */
  private ViewGroup openFilters(VideoEditActivity activity) throws Exception {
    waitFor(() -> !FilterManager.isCacheEmpty()
        && FilterManager.getFilters(false).get(1).resourceUrl.contains(backend.server.getHost()));
    click(activity, R.id.filter_container);
    return activity.findViewById(R.id.filter_list);
  }

  @Test
  public void aFilterPickedIsDownloadedAndApplied() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    ViewGroup list = openFilters(activity);
    // Normal, Warm and Cool: Retro's version (3) is too new.
    assertEquals(3, list.getChildCount());
    assertEquals("Cool", ((TextView) list.getChildAt(2)).getText().toString());
    list.getChildAt(2).performClick();

    waitFor(() -> player(activity).getProject().colorFilter != null);
    EditorSdk2.ColorFilterParam filter = player(activity).getProject().colorFilter;
    assertEquals(60, filter.intensity, 0.01);
    assertTrue(filter.resourceFiles[0].endsWith("2/lookup.png"));
    assertTrue(new File(filter.resourceFiles[0]).isFile());
  }

  @Test
  public void aSwipeLeftAppliesTheNextFilter() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    openFilters(activity);
    activity.getSupportFragmentManager().popBackStackImmediate();

    View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    long down = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 250, 200, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, 50, 200, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 50, 200, 0));

    // From Normal to the next filter, Warm.
    waitFor(() -> player(activity).getProject().colorFilter != null);
    assertEquals(80, player(activity).getProject().colorFilter.intensity, 0.01);
  }

  /** Taps next and returns the params the publish screen is opened with. */
  private static PublishIntentParams next(VideoEditActivity activity) throws Exception {
    click(activity, R.id.next_view);
    waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    return shadowOf(activity).peekNextStartedActivityForResult().intent
        .getParcelableExtra("publish_intent_params");
  }

  @Test
  public void nextOpensPublishWithTheProjectAndAPostClosesTheEditor() throws Exception {
    File video = EditorMedia.video(media, "clip.mp4", 720, 1280, 3.0);
    VideoEditIntentParams params = new VideoEditIntentParams(new VideoParams(new String[] {video.getPath()}));
    params.passThroughParams = new PassThroughParams();
    params.passThroughParams.editSource = "import";
    VideoEditActivity activity = open(params);
    click(activity, R.id.trim_view);
    ((SeekBar) activity.findViewById(R.id.trim_end_bar)).setProgress(2000);
    click(activity, R.id.trim_done);

    PublishIntentParams publish = next(activity);
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(publish.projectData);
    assertEquals(video.getPath(), project.trackAssets[0].assetPath);
    assertEquals(2.0, project.trackAssets[0].clippedRange.duration, 0.001);
    assertEquals(2000, publish.clipResult.endTime);
    // A video project is edit mode 1; without an upload config, publish mode 0.
    assertEquals(1, publish.editMode);
    assertEquals(0, publish.publishMode);
    assertEquals("[]", publish.mosaicJson);
    assertEquals("[]", publish.textStickersJson);
    assertEquals("import", publish.passThroughParams.editSource);

    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, "post"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void musicPickedFromTheLibraryIsMixedInAtItsVolume() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.music_layout);
    click(activity, R.id.music_library);
    MusicInfo song = new MusicInfo();
    song.musicPath = EditorMedia.sound(media, "song.m4a", 20.0).getPath();
    song.music = new Music();
    song.music.name = "Song";
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
        Activity.RESULT_OK, new Intent().putExtra("music_info", song));
    ((SeekBar) activity.findViewById(R.id.music_volume_bar)).setProgress(80);
    ((SeekBar) activity.findViewById(R.id.original_volume_bar)).setProgress(30);

    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    waitFor(() -> project.audioAssets.length == 1 && project.audioAssets[0].volume > 0.5
        && project.trackAssets[0].volume < 0.5);
    assertEquals(song.musicPath, project.audioAssets[0].assetPath);
    assertEquals(0.8, project.audioAssets[0].volume, 0.001);
    assertEquals(0.3, project.trackAssets[0].volume, 0.001);
    assertEquals(20.0, project.audioAssets[0].probedAssetFile.duration, 0.001);
  }

  @Test
  public void aMosaicAddedGoesToPublishInItsPlace() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.mosaic_view);
    click(activity, R.id.mosaic_add);
    click(activity, R.id.mosaic_done);

    MosaicAction[] mosaics = new Gson().fromJson(next(activity).mosaicJson, MosaicAction[].class);
    assertEquals(1, mosaics.length);
    // In the middle of the frame, until the video's end.
    assertEquals(0.5, mosaics[0].centerX, 0.01);
    assertEquals(0.5, mosaics[0].centerY, 0.01);
    assertEquals(3.0, mosaics[0].endTime, 0.001);
  }

  @Test
  public void aMosaicWhoseDeleteTouchIsCancelledStays() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.mosaic_view);
    click(activity, R.id.mosaic_add);
    // Down on the delete icon at the mosaic's top-left corner, then the gesture is cancelled.
    View canvas = activity.findViewById(R.id.mosaic_canvas);
    float x = canvas.getWidth() / 2 - MosaicDrawable.DEFAULT_WIDTH / 2 + 5;
    float y = canvas.getHeight() / 2 - MosaicDrawable.DEFAULT_HEIGHT / 2 + 5;
    touch(canvas, MotionEvent.ACTION_DOWN, x, y);
    touch(canvas, MotionEvent.ACTION_CANCEL, x, y);
    click(activity, R.id.mosaic_done);

    assertEquals(1, new Gson().fromJson(next(activity).mosaicJson, MosaicAction[].class).length);
  }

  @Test
  public void anIconStickerPickedFromATabIsTimedAndGoesToPublishAsASubAsset() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.icon_sticker_view);
    StickerPanels.pick(activity, R.id.icon_sticker_container, 0);
    StickerView picked = activity.findViewById(R.id.icon_sticker_edit_view);
    waitFor(() -> picked.getStickers().size() == 1);
    click(activity, R.id.save_view);
    click(activity, R.id.time_axis_save);

    StickerView stickers = activity.findViewById(R.id.sticker_view);
    assertEquals(1, stickers.getStickers().size());
    assertTrue(stickers.getStickers().get(0) instanceof IconSticker);
    EditorSdk2.VideoEditorProject project =
        EditorSdk2.VideoEditorProject.parseFrom(next(activity).projectData);
    assertEquals(1, project.animatedSubAssets.length);
    assertTrue(new File(project.animatedSubAssets[0].assetPath).length() > 0);
    assertEquals(3.0, project.animatedSubAssets[0].displayRange.duration, 0.001);
    assertEquals(100.0, project.animatedSubAssets[0].keyFrames[0].assetTransformation.opacity, 0.001);
  }

  @Test
  public void theStickerTabsStillSaveOnceTheirViewIsMadeAgain() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.icon_sticker_view);
    androidx.fragment.app.Fragment tabs = activity.getSupportFragmentManager().findFragmentById(
        R.id.icon_sticker_container).getChildFragmentManager().findFragmentById(R.id.icon_sticker_tab_container);
    tabs.getParentFragmentManager().beginTransaction().detach(tabs).commitNow();
    tabs.getParentFragmentManager().beginTransaction().attach(tabs).commitNow();
    StickerPanels.pick(activity, R.id.icon_sticker_container, 0);
    waitFor(() -> ((StickerView) activity.findViewById(R.id.icon_sticker_edit_view)).getStickers().size() == 1);
    click(activity, R.id.save_view);
    click(activity, R.id.time_axis_save);
    assertEquals(1, ((StickerView) activity.findViewById(R.id.sticker_view)).getStickers().size());
  }

  @Test
  public void aTextStickerIsShownForTheTimeSetOnTheTimeAxis() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.text_sticker_view);
    ((EditText) activity.findViewById(R.id.text_edit_input)).setText("Hola");
    click(activity, R.id.text_edit_done);
    SeekBar start = activity.findViewById(R.id.time_axis_start);
    SeekBar end = activity.findViewById(R.id.time_axis_end);
    assertEquals(30, end.getProgress());
    end.setProgress(20);
    // A start moved past the end takes the end along.
    start.setProgress(25);
    assertEquals(25, end.getProgress());
    end.setProgress(28);
    click(activity, R.id.time_axis_save);

    StickerView stickers = activity.findViewById(R.id.sticker_view);
    TextStickerDrawable sticker = (TextStickerDrawable) stickers.getStickers().get(0);
    assertEquals("Hola", sticker.getText2());
    assertEquals(2.5, sticker.getAction().startTime, 0.001);
    assertEquals(2.8, sticker.getAction().endTime, 0.001);
    EditorSdk2.VideoEditorProject project =
        EditorSdk2.VideoEditorProject.parseFrom(next(activity).projectData);
    assertTrue(project.animatedSubAssets[0].assetPath.endsWith(".png"));
    assertEquals(2.5, project.animatedSubAssets[0].displayRange.start, 0.001);
    assertEquals(0.3, project.animatedSubAssets[0].displayRange.duration, 0.001);
  }

  /** A portrait video in the background's 1:1 frame. */
  private VideoEditActivity openInASquareFrame() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    click(activity, R.id.background_view);
    // After "none", the first ratio is 1:1: a portrait video keeps its height.
    ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.background_ratio_view)).getChildAt(0))
        .getChildAt(1).performClick();
    return activity;
  }

  @Test
  public void theBackgroundsRatioAndFillChangeTheProject() throws Exception {
    VideoEditActivity activity = openInASquareFrame();
    EditorSdk2.VideoEditorProject project = player(activity).getProject();
    assertEquals(1280, project.projectOutputWidth);
    assertEquals(1280, project.projectOutputHeight);
    // The padding is the blurred frame until a colour is picked (the third fill, white).
    assertTrue(project.trackAssets[0].paddingAreaOptions.useCurrentFrame);
    ((ViewGroup) activity.findViewById(R.id.background_colors)).getChildAt(2).performClick();
    assertEquals(1.0, project.trackAssets[0].paddingAreaOptions.color.red, 0.001);
    assertEquals(1.0, project.trackAssets[0].paddingAreaOptions.color.blue, 0.001);
    click(activity, R.id.background_done);

    project = EditorSdk2.VideoEditorProject.parseFrom(next(activity).projectData);
    assertEquals(1280, project.projectOutputWidth);
    assertFalse(project.trackAssets[0].paddingAreaOptions.useCurrentFrame);
  }

  @Test
  public void theVideoIsAlignedInTheBackgroundsFrame() throws Exception {
    VideoEditActivity activity = openInASquareFrame();
    // A portrait video in a 1:1 frame is padded left and right: fit, full, left, right.
    ViewGroup aligns = activity.findViewById(R.id.background_aligns);
    assertEquals(4, aligns.getChildCount());
    assertEquals("Left", ((TextView) aligns.getChildAt(2)).getText().toString());
    aligns.getChildAt(2).performClick();
    // The video takes 720 of the frame's 1280: its middle at 28.125 % of the frame's width.
    EditorSdk2.AssetTransform transform = player(activity).getProject().trackAssets[0].assetTransform;
    assertEquals(28.125, transform.positionX, 0.001);
    assertEquals(50.0, transform.positionY, 0.001);
    assertTrue(aligns.getChildAt(2).isSelected());
    // Full: scaled up until its width fills the frame.
    aligns.getChildAt(1).performClick();
    transform = player(activity).getProject().trackAssets[0].assetTransform;
    assertEquals(50.0, transform.positionX, 0.001);
    assertEquals(177.78, transform.scaleX, 0.01);
  }

  @Test
  public void aFontPickedInTheTextEditorIsTheTextStickersFont() throws Exception {
    VideoEditActivity activity = openVideo(720, 1280, 3.0);
    // The first opening asks the stand-in for the fonts (the bundled config gives them until it
    // answers); the next lists them.
    click(activity, R.id.text_sticker_view);
    waitFor(() -> TextFontManager.getInstance().getFonts().size() == 2);
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    click(activity, R.id.text_sticker_view);
    FontPanelController fonts = (FontPanelController) activity.getSupportFragmentManager()
        .findFragmentById(R.id.text_sticker_edit_container).getChildFragmentManager()
        .findFragmentById(R.id.text_edit_fonts);
    waitFor(() -> fonts.getAdapter().getItemCount() == 2);
    fonts.getRecyclerView().measure(0, 0);
    fonts.getRecyclerView().layout(0, 0, 1000, 100);
    fonts.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    ((EditText) activity.findViewById(R.id.text_edit_input)).setText("Hola");
    click(activity, R.id.text_edit_done);
    click(activity, R.id.time_axis_save);

    StickerView stickers = activity.findViewById(R.id.sticker_view);
    TextStickerDrawable sticker = (TextStickerDrawable) stickers.getStickers().get(0);
    assertEquals("Mono", sticker.getFontName());
    assertEquals("system:///monospace", sticker.getFontUri());
  }

  private static void touch(View view, int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  /** Opens the move-image panel on one 400 x 300 photo and draws a path from (100, 100) to (150, 120). */
  private View drawAMotionPath(VideoEditActivity activity) {
    click(activity, R.id.move_image_view);
    // The panel's drawing area the size of the photo: its pixels are the photo's.
    View paths = activity.findViewById(R.id.move_effect_paths);
    paths.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    paths.layout(0, 0, 400, 300);
    touch(paths, MotionEvent.ACTION_DOWN, 100, 100);
    touch(paths, MotionEvent.ACTION_MOVE, 120, 110);
    touch(paths, MotionEvent.ACTION_UP, 150, 120);
    return paths;
  }

  @Test
  public void aPhotoMovedAlongAPathGoesToPublishWithItsMoveEffect() throws Exception {
    VideoEditActivity activity = openPhotos(1);
    View paths = drawAMotionPath(activity);
    // A still part (a mask), then taken back.
    click(activity, R.id.move_effect_mask);
    touch(paths, MotionEvent.ACTION_DOWN, 10, 10);
    touch(paths, MotionEvent.ACTION_UP, 20, 10);
    click(activity, R.id.move_effect_undo);
    click(activity, R.id.move_effect_confirm);

    PublishIntentParams publish = next(activity);
    assertEquals(1, publish.moveEffectInfo.effectPoints.size());
    assertEquals(100, publish.moveEffectInfo.effectPoints.get(0).fromX);
    assertEquals(120, publish.moveEffectInfo.effectPoints.get(0).toY);
    assertEquals(2200, publish.moveEffectInfo.frameTime);
    // A move effect makes it edit mode 1; the photo is back to its own size.
    assertEquals(1, publish.editMode);
    EditorSdk2.VideoEditorProject project = EditorSdk2.VideoEditorProject.parseFrom(publish.projectData);
    assertEquals(400, EditorSdk2Utils.getComputedWidth(project));
    // The next click is logged with the move effect's paths.
    waitFor(() -> ShadowLog.getLogsForTag("Kanas").stream()
        .anyMatch(log -> log.msg.startsWith("CLICK_NEXT") && log.msg.contains("motionPathList")));
  }

  @Test
  public void aMoveCancelledLeavesThePhotoStill() throws Exception {
    VideoEditActivity activity = openPhotos(1);
    drawAMotionPath(activity);
    click(activity, R.id.move_effect_cancel);

    PublishIntentParams publish = next(activity);
    assertTrue(publish.moveEffectInfo.effectPoints.isEmpty());
    // One photo with nothing else: edit mode 3.
    assertEquals(3, publish.editMode);
  }
}
