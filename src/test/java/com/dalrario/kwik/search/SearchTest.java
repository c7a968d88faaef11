package com.dalrario.kwik.search;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.kwik.R;
import com.dalrario.kwik.TestBridges;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.TagItem;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.SearchKeyword;
import com.dalrario.kwik.model.TagGroup;
import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.model.response.CardListResponse;
import com.dalrario.kwik.model.response.SearchKeywordResponse;
import com.dalrario.kwik.model.response.StringListResponse;
import com.dalrario.kwik.model.response.UserPageResponse;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.search.allresult.SearchAllFragment;
import com.dalrario.kwik.search.home.SearchHomeFragment;
import com.dalrario.kwik.search.model.history.SearchHeaderResult;
import com.dalrario.kwik.search.result.holder.HotWordResult;
import com.dalrario.kwik.search.result.holder.KeywordResult;
import com.dalrario.kwik.search.result.SearchTabsFragment;
import com.dalrario.kwik.util.SearchHistoryUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The search screens, opened through the search bridge, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
  @Rule
  public final TestBridges.Replaced replaced = new TestBridges.Replaced();

  @Rule
  public final BackendServerRule backend = new BackendServerRule();

  @Before
  public void setUp() {
    // The test's own bridges where it observes what the screens ask of a module (the app's, which
    // the start registered, come back after the test).
    Map<Class<?>, Object> bridges = new HashMap<>();
    for (Class<?> bridge : Arrays.asList(ProfileModuleBridge.class, TagModuleBridge.class,
        WebViewModuleBridge.class, TransferModuleBridge.class)) {
      bridges.put(bridge, TestBridges.intentsOf(bridge));
    }
    replaced.put(bridges);
  }

  @After
  public void tearDown() {
    SearchHistoryUtils.clearHistory(SearchActivity.HISTORY_KEY);
  }

  private static SearchActivity openSearch() {
    Intent intent = ModuleManager.get(SearchModuleBridge.class)
        .buildSearchIntent(RuntimeEnvironment.getApplication());
    return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
  }

  private static Fragment shown(SearchActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(R.id.search_container);
  }

  /** Whether an entry of the client log holds all the parts. */
  private static boolean logged(String... parts) {
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClickLogBuilder")) {
      boolean all = item.type == Log.INFO;
      for (String part : parts) {
        all &= item.msg.contains(part);
      }
      if (all) {
        return true;
      }
    }
    return false;
  }

  private static String input(SearchActivity activity) {
    return ((EditText) activity.findViewById(R.id.search_input)).getText().toString();
  }

  private static <T> T itemOf(RecyclerFragment<?> list, Class<T> type) {
    List<?> items = list.getItems();
    for (Object item : items == null ? new ArrayList<>() : items) {
      if (type.isInstance(item)) {
        return type.cast(item);
      }
    }
    return null;
  }

  private static List<String> keywords(SearchKeywordResponse response) {
    List<String> words = new ArrayList<>();
    for (SearchKeyword keyword : response.keywords) {
      words.add(keyword.keyword);
    }
    return words;
  }

  /** Types keyword into the search box and searches it; the All tab is shown once loaded. */
  private static SearchAllFragment search(SearchActivity activity, String keyword)
      throws InterruptedException {
    EditText input = activity.findViewById(R.id.search_input);
    input.setText(keyword);
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    SearchTabsFragment tabs = (SearchTabsFragment) shown(activity);
    waitFor(() -> tabs.getCurrentFragment() instanceof SearchAllFragment
        && !((SearchAllFragment) tabs.getCurrentFragment()).getPageList().isLoading()
        && !((SearchAllFragment) tabs.getCurrentFragment()).getItems().isEmpty());
    return (SearchAllFragment) tabs.getCurrentFragment();
  }

  /** Selects the result tab at index and waits for its first rows. */
  private static RecyclerFragment<?> tab(SearchActivity activity, int index)
      throws InterruptedException {
    SearchTabsFragment tabs = (SearchTabsFragment) shown(activity);
    tabs.setSelectedTab(index);
    waitFor(() -> tabs.getCurrentFragment() instanceof RecyclerFragment
        && !((RecyclerFragment<?>) tabs.getCurrentFragment()).getItems().isEmpty());
    return (RecyclerFragment<?>) tabs.getCurrentFragment();
  }

  private static String startedArgs(android.app.Activity activity, String bridgeMethod) {
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(bridgeMethod, started.getAction());
    return started.getStringExtra("args");
  }

  /** The view of the list's row showing item, once laid out. */
  private static View rowOf(RecyclerFragment<?> list, Object item) throws InterruptedException {
    int position = list.getItems().indexOf(item);
    RecyclerView view = list.getRecyclerView();
    view.scrollToPosition(position);
    waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
    return view.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The tag with text in a row of tags (FlexLayout). */
  private static View tagOf(View row, String text) throws InterruptedException {
    ViewGroup tags = (ViewGroup) row;
    waitFor(() -> tags.getChildCount() > 0);
    for (int i = 0; i < tags.getChildCount(); i++) {
      if (((TextView) tags.getChildAt(i)).getText().toString().equals(text)) {
        return tags.getChildAt(i);
      }
    }
    throw new AssertionError("no tag " + text);
  }

  @Test
  public void theHomeListsTrendingKeywordsAndTheHistoryAndRefreshesAndClears() throws Exception {
    SearchHistoryUtils.addHistory(SearchActivity.HISTORY_KEY, "cat");
    SearchActivity activity = openSearch();
    SearchHomeFragment home = (SearchHomeFragment) shown(activity);
    waitFor(() -> itemOf(home, SearchKeywordResponse.class) != null);
    assertEquals(Arrays.asList("dance", "food", "Ravi"),
        keywords(itemOf(home, SearchKeywordResponse.class)));
    assertEquals(Arrays.asList("cat"), itemOf(home, StringListResponse.class).getItems());

    // The refresh icon of the trending title asks for the next set.
    rowOf(home, home.getItems().get(0)).findViewById(R.id.item_icon).performClick();
    waitFor(() -> keywords(itemOf(home, SearchKeywordResponse.class))
        .equals(Arrays.asList("sunset", "music", "cricket")));

    // The trash icon of the history title asks first, then clears.
    rowOf(home, home.getItems().get(2)).findViewById(R.id.item_icon).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> itemOf(home, StringListResponse.class) == null);
    assertTrue(SearchHistoryUtils.getHistory(SearchActivity.HISTORY_KEY).isEmpty());
  }

  @Test
  public void aTrendingKeywordTappedIsSearchedAndKeptInTheHistory() throws Exception {
    SearchActivity activity = openSearch();
    SearchHomeFragment home = (SearchHomeFragment) shown(activity);
    waitFor(() -> itemOf(home, SearchKeywordResponse.class) != null);
    tagOf(rowOf(home, itemOf(home, SearchKeywordResponse.class)), "food").performClick();

    assertTrue(shown(activity) instanceof SearchTabsFragment);
    assertEquals("food", input(activity));
    assertEquals(Arrays.asList("food"), SearchHistoryUtils.getHistory(SearchActivity.HISTORY_KEY));
  }

  @Test
  public void aKeywordShowsAllThenEachTabListsItsKindAndATapOpensIt() throws Exception {
    SearchActivity activity = openSearch();
    SearchAllFragment all = search(activity, "a");
    waitFor(() -> itemOf(all, QUser.class) != null && itemOf(all, TagItem.class) != null
        && itemOf(all, Music.class) != null && itemOf(all, Pair.class) != null);
    SearchTabsFragment tabs = (SearchTabsFragment) shown(activity);
    assertEquals(5, tabs.getTabs().size());

    RecyclerFragment<?> users = tab(activity, 1);
    // Four users match: the second page loads as the end of the first comes into view.
    waitFor(() -> users.getItems().size() == 4);
    rowOf(users, users.getItems().get(0)).performClick();
    assertEquals("[1001, search_user]", startedArgs(activity, "buildProfileIntent"));

    RecyclerFragment<?> hashtags = tab(activity, 2);
    assertEquals("dance", ((TagItem) hashtags.getItems().get(0)).name);
    rowOf(hashtags, hashtags.getItems().get(0)).performClick();
    assertEquals("[301, dance, 2]", startedArgs(activity, "buildHashTagIntent"));

    RecyclerFragment<?> music = tab(activity, 3);
    assertEquals("Morning raga", ((Music) music.getItems().get(0)).name);
    rowOf(music, music.getItems().get(0)).performClick();
    startedArgs(activity, "buildTagMusicIntent");

    RecyclerFragment<?> videos = tab(activity, 4);
    Pair<?, ?> first = (Pair<?, ?>) videos.getItems().get(0);
    rowOf(videos, first).findViewById(R.id.item_left_video).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
  }

  @Test
  public void seeAllOfASectionOfAllSwitchesToItsTab() throws Exception {
    SearchActivity activity = openSearch();
    SearchAllFragment all = search(activity, "dance");
    assertEquals("dance", itemOf(all, TagItem.class).name);
    assertEquals("Rain dance", ((Feed) itemOf(all, Pair.class).first).photo.title);
    assertEquals("Dance step", ((Feed) itemOf(all, Pair.class).second).photo.title);

    HotWordResult seeAllTags = null;
    for (Object item : all.getItems()) {
      if (item instanceof HotWordResult && "Hashtags".equals(((HotWordResult) item).title)) {
        seeAllTags = (HotWordResult) item;
      }
    }
    rowOf(all, seeAllTags).findViewById(R.id.item_root).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, ((SearchTabsFragment) shown(activity)).getCurrentTabIndex());
  }

  @Test
  public void nothingFoundShowsSuggestedKeywordsAndTagGroupsAndAKeywordTappedIsSearched()
      throws Exception {
    SearchActivity activity = openSearch();
    SearchAllFragment all = search(activity, "zzz");
    waitFor(() -> itemOf(all, TagGroup.class) != null);
    assertEquals("zzz", itemOf(all, KeywordResult.class).title);
    assertTrue(itemOf(all, SearchHeaderResult.class) != null);
    assertEquals(Arrays.asList("dance", "food", "Ravi"),
        keywords(itemOf(all, SearchKeywordResponse.class)));
    assertEquals("dance", itemOf(all, TagGroup.class).tag.name);

    tagOf(rowOf(all, itemOf(all, SearchKeywordResponse.class)), "food").performClick();
    assertEquals("food", input(activity));
    waitFor(() -> itemOf(all, TagItem.class) != null);
    assertEquals("food", itemOf(all, TagItem.class).name);
  }

  @Test
  public void theDiscoveryPageShowsBannersCardsUsersAndTagGroupsWhoseTapsOpenTheirPages()
      throws Exception {
    BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    RecyclerFragment<?> discovery =
        (RecyclerFragment<?>) ModuleManager.get(SearchModuleBridge.class)
            .createSearchRecommendFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, discovery).commitNow();
    waitFor(() -> itemOf(discovery, TagGroup.class) != null);
    assertTrue(discovery.getItems().get(0) instanceof AdListResponse);
    assertTrue(discovery.getItems().get(1) instanceof CardListResponse);
    assertEquals(4, itemOf(discovery, UserPageResponse.class).users.size());

    RecyclerView banners = rowOf(discovery, discovery.getItems().get(0))
        .findViewById(R.id.item_recycler_view);
    waitFor(() -> banners.getChildCount() > 0);
    banners.getChildAt(0).performClick();
    startedArgs(activity, "buildIntent");

    RecyclerView cards =
        rowOf(discovery, discovery.getItems().get(1)).findViewById(R.id.item_cards);
    waitFor(() -> cards.getChildCount() == 2);
    // Cards in view are logged as shown.
    assertTrue(logged("Dance week") && logged("Food tour"));
    cards.getChildAt(1).performClick();
    Intent card = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, card.getAction());
    assertEquals(Uri.parse("kwik://tag/topic/302"), card.getData());

    RecyclerView users = rowOf(discovery, itemOf(discovery, UserPageResponse.class))
        .findViewById(R.id.list_recommend_user);
    waitFor(() -> users.getChildCount() > 0);
    users.getChildAt(0).performClick();
    assertEquals("[1001, null]", startedArgs(activity, "buildProfileIntent"));

    View dance = rowOf(discovery, itemOf(discovery, TagGroup.class));
    dance.findViewById(R.id.item_root).performClick();
    assertEquals("[301, dance, 2]", startedArgs(activity, "buildHashTagIntent"));
    RecyclerView photos = dance.findViewById(R.id.item_tag_list);
    waitFor(() -> photos.getChildCount() > 0);
    photos.getChildAt(0).performClick();
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());

    // The music groups come with the next page.
    waitFor(() -> discovery.getItems().get(discovery.getItems().size() - 1) instanceof TagGroup
        && ((TagGroup) discovery.getItems().get(discovery.getItems().size() - 1)).isMusicTag());
    Object music = discovery.getItems().get(discovery.getItems().size() - 1);
    rowOf(discovery, music).findViewById(R.id.item_root).performClick();
    startedArgs(activity, "buildTagMusicIntent");
  }

  @Test
  public void theResultsOfAllAreLoggedToTheClientLog() throws Exception {
    search(openSearch(), "dance");
    assertTrue(logged("search_all", "5010", "\"keyword\":\"dance\""));
  }

  @Test
  public void aVideoResultWithoutItsPhotoIsLoggedWithoutIt() {
    com.dalrario.kwik.search.tracking.SearchReporter.reportVideos(Arrays.asList(new Feed()), "dance", 4);
  }

  @Test
  public void theHistoryKeepsTheTenNewestKeywordsNewestFirstEachOnce() {
    for (int i = 1; i <= 12; i++) {
      SearchHistoryUtils.addHistory(SearchActivity.HISTORY_KEY, "k" + i);
    }
    SearchHistoryUtils.addHistory(SearchActivity.HISTORY_KEY, "k5");
    assertEquals(Arrays.asList("k5", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3"),
        SearchHistoryUtils.getHistory(SearchActivity.HISTORY_KEY));
  }
}
