/*
 * Shows the hot feed with running or failed publish tasks listed as upload cards above the feeds.
 * PublishManager callbacks either rebuild the whole list through updateList or repaint one task's
 * row. The first load goes through FeedPrefetchInterceptor, which schedules prefetch once: it
 * shows the cached first page if there is one, then refreshes. Hiding the page after more than
 * three seconds of viewing sets a preference flag and posts HotFeedRefreshEvent.
 */
package com.dalrario.kwik.homepage.feed.hot;

import android.os.Bundle;
import android.view.View;

import com.d.prefs.AppPrefs;
import com.dalrario.kwik.app.fragment.recycler.interceptor.RecyclerInterceptor;
import com.dalrario.kwik.homepage.feed.FeedPageList;
import com.dalrario.kwik.homepage.feed.follow.PrefetchTabFeed;
import com.dalrario.kwik.homepage.feed.hot.event.HotFeedRefreshEvent;
import com.dalrario.kwik.homepage.feed.intercept.FeedPrefetchInterceptor;
import com.dalrario.kwik.homepage.feed.intercept.UiDispatcher;
import com.dalrario.kwik.homepage.feed.status.StatusFeedFragment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishManager.PublishListener;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotFeedFragment extends StatusFeedFragment implements UiDispatcher, PrefetchTabFeed {
  /** Whether the first load has started from the cached first page. */
  private boolean prefetched;

  /**
   * Set in onPageShown and read in onPageHidden. It stays 0 if the page is hidden without having
   * been shown, so the three-second check then passes.
   */
  long startTime;

  /** Each publish task running or failed shows as an upload card above the feeds (FeedAdapter). */
  private final PublishListener publishListener = new PublishListener() {
    @Override
    public void onStart(PublishTask task) {
      updateList(false);
    }

    @Override
    public void onProgress(PublishTask task) {
      // indexOf finds the task among the rows, since tasks are placed in the same list as feeds.
      // Only that row is repainted, and a task not in the list is ignored.
      int position = getItems().indexOf(task);
      if (position >= 0) {
        getAdapter().notifyItemChanged(position);
      }
    }

    @Override
    public void onSuccess(PublishTask task) {
      updateList(false);
    }

    @Override
    public void onFailed(PublishTask task) {
      updateList(false);
    }

    @Override
    public void onCancel(PublishTask task) {
      updateList(false);
    }
  };

  /**
   * The feed type is read once here, so logging in later does not change an existing data source.
   * getArguments() must be non-null.
   */
  @Override
  protected PageList<?, Feed> createDataSource() {
    return new FeedPageList(getFeedType(), getArguments().getInt("tag_id"));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The list is built right after registering, so tasks already in progress appear before any
    // feed page arrives.
    PublishManager.getInstance().addListener(publishListener);
    updateList(false);
  }

  @Override
  public void onDestroyView() {
    // The listener is removed before the view is torn down, so its callbacks no longer reach this
    // fragment's adapter.
    PublishManager.getInstance().removeListener(publishListener);
    super.onDestroyView();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void updateList(boolean firstPage) {
    List items = new ArrayList<>(PublishManager.getInstance().getTasks());
    items.addAll(getPageList().getItems());
    getAdapter().setItems(items);
    getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onPageShown(boolean isRecoverTriggered, boolean isPrimary) {
    super.onPageShown(isRecoverTriggered, isPrimary);
    startTime = System.currentTimeMillis();
  }

  @Override
  public void onPageHidden(boolean isDestroyTriggered, boolean isPrimary) {
    // 浏览大于 3秒才触发刷新
    if (System.currentTimeMillis() - startTime > 3000) {
      AppPrefs.setHotRefreshed(true);
      EventBus.getDefault().post(new HotFeedRefreshEvent());
    }
    super.onPageHidden(isDestroyTriggered, isPrimary);
  }



  /** The first load waits for the tab's cached first page to be shown (FeedPrefetchInterceptor). */
  @Override
  protected List<RecyclerInterceptor> createInterceptors(Bundle savedInstanceState) {
    List<RecyclerInterceptor> interceptors = super.createInterceptors(savedInstanceState);
    interceptors.add(new FeedPrefetchInterceptor(this));
    return interceptors;
  }

  @Override
  public void post(Runnable runnable) {
    ThreadUtils.post(runnable);
  }

  @Override
  public boolean isPrefetched() {
    return prefetched;
  }

  /**
   * The flag is set before anything else, so the interceptor never schedules a second prefetch.
   * refresh runs whether or not a cached page was shown.
   */
  @Override
  public void prefetch() {
    prefetched = true;
    if (((FeedPageList) getPageList()).showCachedPage()) {
      updateList(true);
    }
    refresh();
  }

  @Override
  public int getFeedType() {
    // Logged-in users get type 3, others type 1; createDataSource reads this.
    return Me.getInstance().isLoggedIn() ? 3 : 1;
  }

  @Override
  public int getColumnCount() {
    return 8;
  }

  @Override
  public String getPageName() {
    return "home_hot";
  }

}
