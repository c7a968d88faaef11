package com.dalrario.kwik.homepage;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServer;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.app.fragment.tab.model.TabItem;
import com.dalrario.kwik.homepage.feed.hot.HotFeedFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.network.ApiHostProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home as the app opens it (HomeModuleBridgeImpl.buildHomeIntent), against the backend stand-in on
 * 127.0.0.1, which serves the hot feed in pages of 10 of 25 feeds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  private BackendServer server;

  @Before
  public void setUp() throws Exception {
    server = new BackendServer();
    server.start(0);
    System.setProperty(ApiHostProvider.API_HOST_PROPERTY, server.getHost());
  }

  @After
  public void tearDown() {
    AppConfig.extraTabsDisabled = false;
    AppConfig.defaultTabsEnabled = true;
    AppConfig.isIndia = false;
    System.clearProperty(ApiHostProvider.API_HOST_PROPERTY);
    server.stop();
  }

  private HomeActivity openHome() {
    Intent intent = new HomeModuleBridgeImpl().buildHomeIntent(RuntimeEnvironment.getApplication());
    return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
  }

  private static HomeTabHostFragment tabHost(HomeActivity activity) {
    return (HomeTabHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private static boolean shown(Fragment fragment, int id) {
    View view = fragment.getView() == null ? null : fragment.getView().findViewById(id);
    return view != null && view.isShown();
  }

  private static boolean showsText(View view, String text) {
    if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (showsText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void homeOpensWithItsFeedTabsAndTheHotTab() {
    HomeTabHostFragment host = tabHost(openHome());

    List<String> titles = new ArrayList<>();
    for (TabItem tab : host.getTabs()) {
      titles.add(tab.tab.getTitle().toString());
    }
    assertEquals("Follow", titles.get(0));
    assertEquals("Hot", titles.get(1));
    assertEquals("Status", titles.get(2));
    assertEquals(10, titles.size());
    assertEquals(16, host.getTabs().get(2).args.getInt("tag_id"));

    Fragment current = host.getCurrentFragment();
    assertTrue(current instanceof HotFeedFragment);
    assertEquals(0, current.getArguments().getInt("tag_id"));
  }

  @Test
  public void withTheCategoryTabsOffHomeKeepsFollowingHotAndStatus() {
    AppConfig.extraTabsDisabled = true;
    assertEquals(3, tabHost(openHome()).getTabs().size());
  }

  @Test
  public void withoutTheDefaultTabsHomeTakesTheExperimentTabs() {
    AppConfig.defaultTabsEnabled = false;
    List<TabItem> tabs = tabHost(openHome()).getTabs();
    assertEquals("images", tabs.get(3).tab.getId());
    assertEquals(2001, tabs.get(3).args.getInt("tag_id"));
  }

  @Test
  public void theHotFeedListsWhatTheServerServesAndLoadsTheNextPage() throws Exception {
    RecyclerFragment<?> hot = (RecyclerFragment<?>) tabHost(openHome()).getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);

    RecyclerView list = hot.getRecyclerView();
    String firstTitle = ((Feed) hot.getItems().get(0)).photo.title;
    assertTrue(showsText(list.findViewHolderForAdapterPosition(0).itemView, firstTitle));
    list.scrollToPosition(9);
    waitFor(() -> hot.getAdapter().getItemCount() == 20);
    assertNotNull(list.getLayoutManager());
  }

  @Test
  public void theIndiaBuildBindsItsOwnCards() throws Exception {
    AppConfig.isIndia = true;
    RecyclerFragment<?> hot = (RecyclerFragment<?>) tabHost(openHome()).getCurrentFragment();
    waitFor(() -> hot.getAdapter().getItemCount() == 10);

    String firstTitle = ((Feed) hot.getItems().get(0)).photo.title;
    assertTrue(showsText(hot.getRecyclerView().findViewHolderForAdapterPosition(0).itemView, firstTitle));
  }

  @Test
  public void anEmptyFeedShowsTheEmptyTip() throws Exception {
    HomeTabHostFragment host = tabHost(openHome());
    host.selectTab("love");
    Fragment love = host.getCurrentFragment();
    waitFor(() -> shown(love, R.id.tips_empty));
  }

  @Test
  public void aFailedRequestShowsTheErrorTip() throws Exception {
    server.stop();
    Fragment hot = tabHost(openHome()).getCurrentFragment();
    waitFor(() -> shown(hot, R.id.tips_error));
  }
}
