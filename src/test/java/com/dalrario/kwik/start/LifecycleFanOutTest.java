package com.dalrario.kwik.start;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.settings.SettingActivity;

import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's life as the init modules hear it: going to the background, coming back, logging out.
 * InitManager, one a process, follows the activities of the first Application made in it, so this
 * test runs in a process of its own (the pom's surefire execution "own-process").
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleFanOutTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private static boolean kanasLogged(Predicate<String> event) {
    return ShadowLog.getLogsForTag("Kanas").stream().anyMatch(item -> event.test(item.msg));
  }

  @Test
  public void backgroundForegroundAndLogoutReachTheModules() throws Exception {
    Me.getInstance().flush();
    Me.getInstance().setUserId("1001").setServiceToken("token").commit();
    ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();

    ShadowLog.clear();
    settings.pause().stop();
    assertTrue(kanasLogged(event -> event.equals("LEAVE_APP")));
    settings.start().resume();
    assertTrue(kanasLogged(event -> event.startsWith("ACTIVE_USER") && event.contains("1001")));

    // Logging out on the settings screen: the experiment config is fetched again, for nobody.
    backend.server.setExperimentValue("watermarkStyle", 4);
    ViewGroup layout = (ViewGroup) settings.get().findViewById(android.R.id.content);
    Button logout = (Button) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
    logout.performClick();
    assertTrue(!Me.getInstance().isLoggedIn());
    waitFor(ExperimentFlags::isGroupFour);
  }
}
