package com.dalrario.kwik.profile;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.homepage.HomeActivity;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.avatar.AvatarActivity;
import com.dalrario.kwik.profile.guest.GuestPostsFragment;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;
import com.dalrario.kwik.profile.guest.presenter.ProfileHeaderPresenter;
import com.dalrario.kwik.profile.myprofile.MyProfileFragment;
import com.dalrario.kwik.webview.WebViewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screens, opened with the bridge's and the routes' intents, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @Before
  public void setUp() {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
  }

  /** Opens the profile and waits for its profile: then the gender pill shows. */
  private static GuestProfileActivity openProfile(Intent intent) throws InterruptedException {
    GuestProfileActivity activity =
        Robolectric.buildActivity(GuestProfileActivity.class, intent).setup().get();
    waitFor(() -> activity.findViewById(R.id.tv_sex_age).getVisibility() == View.VISIBLE);
    return activity;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static GuestPostsFragment posts(FragmentActivity activity) {
    Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (page == null) {
      page = activity.getSupportFragmentManager().getFragments().get(0);
    }
    return (GuestPostsFragment) page.getChildFragmentManager().getFragments().get(0);
  }

  @Test
  public void anAuthorsProfileShowsTheHeaderAndAllPostsAndOpensTheirLists() throws Exception {
    Intent intent = new ProfileModuleBridgeImpl()
        .buildProfileIntent(new QUser("1002", "Ravi", "M", null, null), "feed");
    GuestProfileActivity activity = openProfile(intent);

    assertEquals("Ravi", text(activity, R.id.tv_name));
    assertEquals("8", text(activity, R.id.tv_post_count));
    assertEquals("7", text(activity, R.id.tv_fan_count));
    assertEquals("3", text(activity, R.id.tv_follow_count));
    assertEquals("ID: 1002", text(activity, R.id.tv_kwai_id));
    assertEquals("Creator", text(activity, R.id.tv_creator));
    // The posts come a page (6) at a time: scrolling to the end of one loads the next.
    GuestPostsFragment posts = posts(activity);
    RecyclerView grid = posts.getRecyclerView();
    waitFor(() -> posts.getAdapter().getItemCount() == 6);
    grid.scrollToPosition(5);
    waitFor(() -> posts.getAdapter().getItemCount() == 8);

    ShadowActivity shadow = shadowOf(activity);
    activity.findViewById(R.id.fans_layout).performClick();
    assertEquals("kwik://followers/1002", shadow.getNextStartedActivity().getDataString());
    activity.findViewById(R.id.following_layout).performClick();
    assertEquals("kwik://followings/1002", shadow.getNextStartedActivity().getDataString());
    activity.findViewById(R.id.tv_creator).performClick();
    assertEquals(WebViewActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    activity.findViewById(R.id.avatar_view).performClick();
    assertEquals(AvatarActivity.class.getName(),
        shadow.getNextStartedActivity().getComponent().getClassName());

    grid.scrollToPosition(7);
    waitFor(() -> grid.findViewHolderForAdapterPosition(7) != null);
    grid.findViewHolderForAdapterPosition(7).itemView.performClick();
    ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
    assertEquals(1025, detail.requestCode);
    assertEquals(PhotoDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
  }

  @Test
  public void onlyPicturePostsCarryThePictureMarkInTheGrid() throws Exception {
    GuestPostsFragment posts = posts(openProfile(new ProfileModuleBridgeImpl()
        .buildProfileIntent(new QUser("1002", "Ravi", "M", null, null), "feed")));
    RecyclerView grid = posts.getRecyclerView();
    waitFor(() -> posts.getAdapter().getItemCount() == 6);
    for (int i = 0; i < 6; i++) {
      int position = i;
      grid.scrollToPosition(position);
      waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
      ImageView mark = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.type_view);
      assertEquals(!FeedHelper.isVideo(posts.getAdapter().getItem(position)), mark.getDrawable() != null);
    }
  }

  @Test
  public void theProfileRouteOpensTheLinksUser() throws Exception {
    GuestProfileActivity activity = openProfile(new Intent(RuntimeEnvironment.getApplication(),
        GuestProfileActivity.class).setData(Uri.parse("kwik://profile/1004")));
    assertEquals("Maria", text(activity, R.id.tv_name));
    GuestPostsFragment posts = posts(activity);
    waitFor(() -> posts.getAdapter().getItemCount() == 6);
  }

  @Test
  public void aPrivateAccountKeepsItsPostsAndListsFromWhoDoesNotFollowIt() throws Exception {
    GuestProfileActivity activity = openProfile(new ProfileModuleBridgeImpl()
        .buildProfileIntent(new QUser("1003", "Lucas", "M", null, null)));
    GuestPostsFragment posts = posts(activity);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(0, posts.getAdapter().getItemCount());
    activity.findViewById(R.id.fans_layout).performClick();
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void myProfileRouteShowsMeAndKeepsMeCurrent() throws Exception {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(
        Intent.ACTION_VIEW, Uri.parse("kwik://myprofile"))).setup().get();
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
        instanceof MyProfileFragment);
    waitFor(() -> "Asha".equals(text(home, R.id.tv_name)));
    assertEquals("Asha", Me.getInstance().getName());
    assertEquals(7, Me.getInstance().getOwnerCountB());
  }

  @Test
  public void theRefresherCopiesMyProfileIntoMeWhenLoggedIn() throws Exception {
    Me.getInstance().setName("old").commit();
    UserProfileRefresher refresher = new UserProfileRefresher();
    refresher.onFirstActivityCreated(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    waitFor(() -> "Asha".equals(Me.getInstance().getName()));
    assertEquals("F", Me.getInstance().getSex());
    assertTrue(Me.getInstance().getAvatar().endsWith("/img/avatar_1001.png"));

    // Logged out, the start asks for nothing.
    Me.getInstance().setName("old").setServiceToken("").commit();
    refresher.onFirstActivityCreated(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("old", Me.getInstance().getName());
  }

  @Test
  public void myAvatarTapUploadsThePickedImageAsMyNewAvatar() throws Exception {
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("kwik://myprofile"))).setup();
    // Taps count once the profile has come.
    waitFor(() -> controller.get().findViewById(R.id.tv_sex_age).getVisibility() == View.VISIBLE);
    controller.get().findViewById(R.id.avatar_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The tip has lost its message and buttons once the screen turns, so it closes, and a tap
    // opens it again.
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    HomeActivity home = controller.get();
    waitFor(() -> home.findViewById(R.id.tv_sex_age).getVisibility() == View.VISIBLE);

    home.findViewById(R.id.avatar_view).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
    // The tip's picture shows over its message.
    assertTrue(showsAnImage(tip.getWindow().getDecorView()));
    tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

    File picked = File.createTempFile("picked", ".png");
    ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
    shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(picked)));

    waitFor(() -> Me.getInstance().getAvatar().endsWith("/img/avatar_1001_1.png"));
    waitFor(() -> "Uploaded".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(backend.server.getUploadedImage("/img/avatar_1001_1.png").length > 0);
  }

  private static boolean showsAnImage(View view) {
    if (view instanceof ImageView) {
      return view.isShown() && ((ImageView) view).getDrawable() != null;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (showsAnImage(((ViewGroup) view).getChildAt(i))) {
        return true;
      }
    }
    return false;
  }

  /** The header of a user and profile, bound as a profile page binds it (then let go). */
  private static View header(QUser user, UserProfile profile) {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    View page = LayoutInflater.from(activity).inflate(R.layout.fragment_profile, null);
    ProfileHeaderPresenter header = new ProfileHeaderPresenter();
    header.create(page.findViewById(R.id.profile_header));
    header.bind(user, profile);
    header.destroy();
    return page;
  }

  private static UserProfile profile() {
    UserProfile profile = new UserProfile();
    profile.profile = new com.dalrario.kwik.entity.UserInfo();
    return profile;
  }

  private static UserProfile bornYearsAgo(int years, int daysFromToday) {
    Calendar birthday = Calendar.getInstance();
    birthday.add(Calendar.YEAR, -years);
    birthday.add(Calendar.DAY_OF_YEAR, daysFromToday);
    UserProfile profile = profile();
    profile.birthdayTs = String.valueOf(birthday.getTimeInMillis() / 1000);
    return profile;
  }

  @Test
  public void theAgeCountsWholeYearsFromABirthdayInSeconds() throws Exception {
    QUser man = new QUser("7", "Dev", "M", null, null);
    assertEquals("20", ((TextView) header(man, bornYearsAgo(20, -2)).findViewById(R.id.tv_sex_age))
        .getText().toString());
    // This year's birthday is still to come.
    assertEquals("19", ((TextView) header(man, bornYearsAgo(20, 2)).findViewById(R.id.tv_sex_age))
        .getText().toString());
    // A gender without a birthday shows the mark alone; neither hides the pill.
    TextView genderOnly = header(man, profile()).findViewById(R.id.tv_sex_age);
    assertEquals("", genderOnly.getText().toString());
    assertEquals(View.VISIBLE, genderOnly.getVisibility());
    TextView neither = header(new QUser("8", "Kim", "U", null, null), profile())
        .findViewById(R.id.tv_sex_age);
    assertEquals(View.GONE, neither.getVisibility());
  }

  @Test
  public void countsBelowZeroShowAsZero() throws Exception {
    QUser user = new QUser("7", "Dev", "M", null, null);
    user.setOwnerCountA(-1).setOwnerCountB(4).setOwnerCountC(-5);
    View page = header(user, null);
    assertEquals("0", ((TextView) page.findViewById(R.id.tv_fan_count)).getText().toString());
    assertEquals("4", ((TextView) page.findViewById(R.id.tv_post_count)).getText().toString());
    assertEquals("0", ((TextView) page.findViewById(R.id.tv_follow_count)).getText().toString());
  }
}
