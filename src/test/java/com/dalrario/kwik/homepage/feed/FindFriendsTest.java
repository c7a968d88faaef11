package com.dalrario.kwik.homepage.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.homepage.feed.findfriends.FindFriendsContext;
import com.dalrario.kwik.homepage.feed.findfriends.event.LocationPermissionEvent;
import com.dalrario.kwik.homepage.feed.findfriends.location.FindFriendsPresenter;
import com.dalrario.kwik.homepage.feed.findfriends.model.FindFriendsModel;
import com.dalrario.kwik.util.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Find friends on home (HomeModuleBridgeImpl.buildHomeIntent): its location prompt asks once and
 * ends with a LocationPermissionEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {
  private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
  private final List<Boolean> events = new ArrayList<>();
  private ActivityController<HomeActivity> home;

  @Subscribe
  public void onEvent(LocationPermissionEvent event) {
    events.add(event.granted);
  }

  @Before
  public void setUp() {
    EventBus.getDefault().register(this);
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
  }

  @After
  public void tearDown() {
    EventBus.getDefault().unregister(this);
  }

  private void bindFindFriends() {
    FindFriendsPresenter presenter = new FindFriendsPresenter();
    presenter.create(new FrameLayout(home.get()));
    presenter.bind(new FindFriendsModel(), new FindFriendsContext(home.get()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The system's answer to the request the prompt made (its screen, the first one started). */
  private void answer(int result) {
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
        shadowOf(home.get()).getNextStartedActivity().getAction());
    PermissionRequester.RequestFragment request = (PermissionRequester.RequestFragment)
        home.get().getSupportFragmentManager().findFragmentByTag(PermissionRequester.RequestFragment.class.getName());
    request.onRequestPermissionsResult(1, LOCATION, new int[] {result});
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void theLocationIsAskedForOnceAndEachBindTellsWhetherItIsHeld() {
    bindFindFriends();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    answer(PackageManager.PERMISSION_GRANTED);
    assertEquals(List.of(true), events);

    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
    bindFindFriends();
    assertEquals(List.of(true, false), events);
    assertEquals(null, home.get().getSupportFragmentManager()
        .findFragmentByTag(PermissionRequester.RequestFragment.class.getName()));
  }

  @Test
  public void theAnswerStillComesWhenTheScreenTurnsDuringThePrompt() {
    bindFindFriends();
    home.recreate();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    ((PermissionRequester.RequestFragment) home.get().getSupportFragmentManager()
        .findFragmentByTag(PermissionRequester.RequestFragment.class.getName()))
        .onRequestPermissionsResult(1, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED});
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(true), events);
  }

  @Test
  public void aRefusalForGoodOffersTheSettingsAndTheReturnTellsTheAnswer() {
    bindFindFriends();
    answer(PackageManager.PERMISSION_DENIED);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        shadowOf(home.get()).getNextStartedActivity().getAction());
    assertEquals(List.of(), events);

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    home.pause().resume();
    assertEquals(List.of(true), events);
  }
}
