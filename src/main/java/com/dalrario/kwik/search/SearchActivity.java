package com.dalrario.kwik.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.search.callback.ItemClickListener;
import com.dalrario.kwik.search.config.SearchTabConfig;
import com.dalrario.kwik.search.event.PageLoadedEvent;
import com.dalrario.kwik.search.home.SearchHomeFragment;
import com.dalrario.kwik.search.result.SearchTabsFragment;
import com.dalrario.kwik.util.SearchHistoryUtils;
import com.dalrario.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The search screen (kwik://search): a search box over the search home (trending keywords and the
 * history); a keyword typed, or picked on the home or on a result page, is kept in the history and
 * shows the result tabs. Back from the results returns to the home.
 */
public class SearchActivity extends BaseActivity implements ItemClickListener {
  /** The history the search home lists. */
  static final String HISTORY_KEY = "search_page";

  private EditText input;
  private SearchHomeFragment homeFragment;
  private SearchTabsFragment tabsFragment;
  private boolean showingResults;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    input = findViewById(R.id.search_input);
    findViewById(R.id.search_back).setOnClickListener(v -> onBackPressed());
    input.setOnEditorActionListener((v, actionId, event) -> {
      search(input.getText().toString().trim(), SearchTabConfig.TYPE_INPUT);
      return true;
    });
    homeFragment = new SearchHomeFragment();
    homeFragment.setResultListener(this);
    tabsFragment = new SearchTabsFragment();
    // The home loads when it is shown (its own first load waits for this).
    getSupportFragmentManager().registerFragmentLifecycleCallbacks(
        new FragmentManager.FragmentLifecycleCallbacks() {
          @Override
          public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
            if (f == homeFragment) {
              homeFragment.onTrack(null, null, 0, null);
            }
          }
        }, false);
    show(homeFragment);
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void show(Fragment fragment) {
    showingResults = fragment == tabsFragment;
    getSupportFragmentManager().beginTransaction().replace(R.id.search_container, fragment)
        .commitNow();
  }

  /** A keyword picked on the home: type says how (see SearchTabConfig). */
  @Override
  public void onItemClicked(String tag, int type, String keyword) {
    search(keyword, type);
  }

  /** A keyword picked on a result page. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PageLoadedEvent event) {
    search(event.keyword, event.type);
  }

  private void search(String keyword, int type) {
    if (TextUtils.isEmpty(keyword)) {
      return;
    }
    SearchHistoryUtils.addHistory(HISTORY_KEY, keyword);
    input.setText(keyword);
    input.setSelection(keyword.length());
    KeyboardUtils.hideSoftInput(this);
    if (!showingResults) {
      show(tabsFragment);
    }
    tabsFragment.onTrack(keyword, String.valueOf(System.currentTimeMillis()), type, HISTORY_KEY);
  }

  @Override
  public void onBackPressed() {
    if (showingResults) {
      show(homeFragment);
      return;
    }
    super.onBackPressed();
  }
}
