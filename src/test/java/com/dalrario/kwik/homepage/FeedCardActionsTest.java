package com.dalrario.kwik.homepage;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.guest.GuestProfileActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a tap on a hot feed card's author, follow, share and title does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private HomeActivity home;
  private RecyclerFragment<?> hot;

  @Before
  public void setUp() throws Exception {
    Me.getInstance().setServiceToken("token").setUserId("1001").commit();

    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    hot = (RecyclerFragment<?>) ((HomeTabHostFragment) home.getSupportFragmentManager()
        .findFragmentById(R.id.fragment_container)).getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);
  }

  @After
  public void tearDown() {
    Me.getInstance().setServiceToken("").commit();
  }

  private View card(int position) throws InterruptedException {
    hot.getRecyclerView().scrollToPosition(position);
    waitFor(() -> hot.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
    return hot.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
  }

  /** The user whose profile the intent opens. */
  private static String user(Intent profile) {
    assertEquals(GuestProfileActivity.class.getName(), profile.getComponent().getClassName());
    return ((QUser) profile.getParcelableExtra("key_user")).getUserId();
  }

  @Test
  public void aTapOnTheAuthorOpensTheirProfile() throws Exception {
    card(0).findViewById(R.id.avatar).performClick();

    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals("1002", user(started));
  }

  @Test
  public void followingTheAuthorFollowsOnTheServerAndTheCardSaysSo() throws Exception {
    TextView follow = card(0).findViewById(R.id.feed_follow_text);
    assertEquals("+Follow", follow.getText().toString());

    follow.performClick();

    waitFor(() -> follow.getText().toString().equals("Following"));
    assertTrue(ApiClient.getService().fetchUserProfile("1002", "").blockingFirst().body().userProfile.following);
  }

  @Test
  public void sharingToWhatsAppSendsTheFeedAndCountsTheShare() throws Exception {
    TextView share = card(0).findViewById(R.id.feed_tv_share);
    assertEquals("0", share.getText().toString());

    ((View) share.getParent()).performClick();

    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, started.getAction());
    assertEquals("com.whatsapp", started.getPackage());
    waitFor(() -> share.getText().toString().equals("1"));
  }

  @Test
  public void theHashtagAndTheMentionInATitleOpenTheirPages() throws Exception {
    TextView title = card(3).findViewById(R.id.feed_title);
    ClickableSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), ClickableSpan.class);
    assertEquals(2, spans.length);

    for (ClickableSpan span : spans) {
      span.onClick(title);
    }

    Set<String> opened = new HashSet<>();
    for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
      opened.add(started.hasExtra("tag_name") ? "tag " + started.getStringExtra("tag_name")
          : user(started) + " " + started.getStringExtra("key_source"));
    }
    assertEquals(new HashSet<>(Arrays.asList("tag music", "1003 reedit")), opened);
  }
}
