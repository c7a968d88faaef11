package com.dalrario.kwik.start;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login as the app asks for one: through the login bridge, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  private final List<Intent> results = new ArrayList<>();

  @Before
  public void setUp() {
    // Me keeps the editor of the test before's Application until it is flushed.
    Me.getInstance().flush();
  }

  @After
  public void tearDown() {
    System.clearProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY);
    Me.getInstance().logout();
  }

  private void login() {
    ModuleManager.get(LoginModuleBridge.class).login(RuntimeEnvironment.getApplication(), 3, null, results::add);
  }

  @Test
  public void aLoginSignsInAsTheUserTheSettingNamesAndTheStartFetchesTheUsersConfig() throws Exception {
    System.setProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY, "1002");
    backend.server.setExperimentValue("watermarkStyle", 2);

    login();
    waitFor(() -> results.size() == 1);

    assertTrue(Me.getInstance().isLoggedIn());
    assertEquals("1002", Me.getInstance().getUserId());
    assertEquals("Ravi", Me.getInstance().getName());
    assertEquals("1002", backend.server.getTokenUser(Me.getInstance().getServiceToken()));
    // LoginFinishedEvent reached the init modules: the experiment config is fetched for the user.
    waitFor(ExperimentFlags::isGroupTwo);
  }

  @Test
  public void withoutTheSettingTheLoginIsCancelled() {
    login();
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(Me.getInstance().isLoggedIn());
    assertTrue(results.isEmpty());
  }
}
