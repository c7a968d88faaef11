package com.dalrario.kwik.moveguide;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.d.prefs.MoveImageGuidePreferenceHelper;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestMenus;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.experiment.ExperimentManager;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.mediapick.MediaPickActivity;
import com.dalrario.kwik.mediapick.MediaPickFragment;
import com.dalrario.kwik.mediapick.MediaPickModuleBridgeImpl;
import com.dalrario.kwik.mediapick.ui.model.PickState;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The move guide: its config refreshed from the stand-in at the start, and the guide shown; the
 * photo move offered by the menu of ways to make a work.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveGuideTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private InitModule initModule;

  @Before
  public void setUp() {
    initModule = ModuleManager.get(MoveGuideModuleBridge.class).createMoveImageGuideInitModule();
  }

  @Test
  public void theConfigIsRefreshedOnceTwoDaysHavePassed() throws Exception {
    long threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
    MoveImageGuidePreferenceHelper.setRefreshMoveImageGuideTime(threeDaysAgo);
    initModule.onApplicationCreate(RuntimeEnvironment.getApplication());
    // Stored once the stand-in's config has been read.
    waitFor(() -> MoveImageGuidePreferenceHelper.getRefreshMoveImageGuideTime() > threeDaysAgo);
  }

  @Test
  public void notWithinTwoDaysNorInADebugBuild() throws Exception {
    long oneDayAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
    MoveImageGuidePreferenceHelper.setRefreshMoveImageGuideTime(oneDayAgo);
    initModule.onApplicationCreate(RuntimeEnvironment.getApplication());
    Thread.sleep(500);
    assertEquals(oneDayAgo, MoveImageGuidePreferenceHelper.getRefreshMoveImageGuideTime());

    long threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
    MoveImageGuidePreferenceHelper.setRefreshMoveImageGuideTime(threeDaysAgo);
    AppConfig.isDebug = true;
    try {
      initModule.onApplicationCreate(RuntimeEnvironment.getApplication());
    } finally {
      AppConfig.isDebug = false;
    }
    Thread.sleep(500);
    assertEquals(threeDaysAgo, MoveImageGuidePreferenceHelper.getRefreshMoveImageGuideTime());
  }

  @Test
  public void theGuideShowsOverThePicker() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    new MoveGuide("media_pick").show(activity);

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.move_guide_message),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
  }

  @Test
  public void thePickerForTheMoveEditorShowsTheGuideOnce() {
    MoveImageGuidePreferenceHelper.setShowedMoveImageGuide(false);
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.mode = 8;
    Intent intent = new MediaPickModuleBridgeImpl().buildMediaPickIntent(params);
    Robolectric.buildActivity(MediaPickActivity.class, intent).setup();
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

    ShadowAlertDialog.reset();
    Robolectric.buildActivity(MediaPickActivity.class, intent).setup();
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void theMenuOffersThePhotoMoveWhileTheServerAllowsItAndItPicksAPhotoForTheMoveEditor()
      throws Exception {
    ExperimentManager.getInstance().requestConfig();
    waitFor(ExperimentFlags::isMoveImageEnabled);
    MoveImageGuidePreferenceHelper.setShowedMoveImageGuide(false);
    MediaPickActivity picker = Robolectric.buildActivity(MediaPickActivity.class,
        TestMenus.tapNew(R.string.product_entrance_move)).setup().get();
    PickState state = ((MediaPickFragment) picker.getSupportFragmentManager()
        .findFragmentById(R.id.media_pick_container)).getPickHost().state;
    assertEquals(8, state.mode);
    assertEquals("move", state.passThroughParams.editSource);
    // The guide, over the menu now closed.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

    ExperimentManager.getInstance().getConfig().enableMoveImage = false;
    try {
      BaseActivity activity = TestMenus.showOverNew();
      assertFalse(TestMenus.items(activity).contains(activity.getString(R.string.product_entrance_move)));
    } finally {
      ExperimentManager.getInstance().getConfig().enableMoveImage = true;
    }
  }
}
