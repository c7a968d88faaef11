package com.dalrario.kwik.start;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.d.prefs.AppPrefs;
import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeTabHostFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.transfer.splash.SplashActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's cold start as Android runs it: the manifest's Application (made by Robolectric before
 * each test, with the backend stand-in already serving), then the launcher activity with a
 * MAIN/LAUNCHER intent, then home.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {
  @ClassRule
  public static final BackendServerRule backend = new BackendServerRule() {
    @Override
    protected void before() throws Throwable {
      super.before();
      server.setExperimentValue("watermarkStyle", 3);
    }
  };

  private static Intent launcherIntent() {
    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
  }

  private static List<String> kanasEvents() {
    return ShadowLog.getLogsForTag("Kanas").stream().map(item -> item.msg).collect(Collectors.toList());
  }

  @Test
  public void theLauncherOpensHomeWhichShowsTheHotFeedAndEndsTheStart() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();

    assertTrue(splash.isFinishing());
    assertEquals(1, AppPrefs.getLaunchCount());
    Intent home = shadowOf(splash).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    HomeTabHostFragment tabs =
        (HomeTabHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerFragment<?> hot = (RecyclerFragment<?>) tabs.getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);
    // The screen the start reaches (the README's start command prints it).
    System.out.println("Home tabs: " + tabs.getTabs().stream().map(tab -> tab.tab.getTitle().toString())
        .collect(Collectors.joining(" | ")));
    for (Object item : hot.getItems().subList(0, 5)) {
      System.out.println("Hot: " + ((Feed) item).photo.title + " (" + ((Feed) item).user.name + ")");
    }

    // Home loaded: the timings of the start's modules are sent, the modules' own events with them.
    waitFor(() -> kanasEvents().stream().anyMatch(event -> event.startsWith("INIT_TIMINGS")
        && event.contains("ImageManagerInitModule") && event.contains("onHomeActivityDisplayed")));
    assertTrue(kanasEvents().stream().anyMatch(event -> event.startsWith("APP_LAUNCH")));
    // The experiment config fetched at the start sets the flags.
    waitFor(ExperimentFlags::isGroupThree);
  }

  @Test
  public void withTheAppsTaskRunningTheLauncherOnlyFinishes() {
    ActivityController<SplashActivity> controller =
        Robolectric.buildActivity(SplashActivity.class, launcherIntent());
    SplashActivity splash = controller.get();
    shadowOf(splash).setIsTaskRoot(false);

    controller.create();
    assertTrue(splash.isFinishing());
    assertEquals(0, AppPrefs.getLaunchCount());
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
  }
}
