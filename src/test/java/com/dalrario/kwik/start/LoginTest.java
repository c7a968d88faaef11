package com.dalrario.kwik.start;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.detail.DetailPhotoFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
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
import org.robolectric.Robolectric;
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
  public void aGuestsLikeSignsInThroughTheLoginBridgeThenCounts() throws Exception {
    System.setProperty(LoginModuleBridgeImpl.LOGIN_USER_PROPERTY, "1002");
    backend.server.setExperimentValue("watermarkStyle", 2);
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://work/5003"))
        .setClass(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
    DetailPhotoFragment detail =
        Robolectric.buildActivity(PhotoDetailActivity.class, link).setup().get().getDetailFragment();
    waitFor(() -> detail.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
    TextView like = detail.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.detail_like);
    int likes = Integer.parseInt(like.getText().toString());

    like.performClick();

    waitFor(() -> Me.getInstance().isLoggedIn());
    assertEquals("1002", Me.getInstance().getUserId());
    assertEquals("Ravi", Me.getInstance().getName());
    assertEquals("1002", backend.server.getTokenUser(Me.getInstance().getServiceToken()));
    waitFor(() -> like.getText().toString().equals(String.valueOf(likes + 1)) && like.isSelected());
    waitFor(() -> ApiClient.getService().fetchPhoto("5003").blockingFirst().body().feeds.get(0).count.like == likes + 1);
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
