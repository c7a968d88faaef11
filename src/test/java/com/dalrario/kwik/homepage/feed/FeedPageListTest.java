package com.dalrario.kwik.homepage.feed;

import static com.dalrario.kwik.TestWaits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dalrario.backend.BackendServerRule;
import com.dalrario.networking.page.PageListObserver;
import com.dalrario.retrofit.model.KwaiException;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A home tab's feeds through the app's network stack against the backend stand-in, whose hot tag
 * (0) holds 25 feeds in pages of 10 and which doesn't know tag 99.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPageListTest {
  @Rule
  public final BackendServerRule backend = new BackendServerRule();
  private final AtomicInteger finished = new AtomicInteger();
  private final AtomicReference<Throwable> error = new AtomicReference<>();

  private FeedPageList observed(FeedPageList pageList) {
    pageList.addPageListObserver(new PageListObserver() {
      @Override
      public void onFinishLoading(boolean firstPage, boolean fromCache) {
        finished.incrementAndGet();
      }

      @Override
      public void onError(boolean firstPage, Throwable throwable) {
        error.set(throwable);
      }
    });
    return pageList;
  }

  @Test
  public void pagesFollowTheCursorToTheLastPage() throws Exception {
    FeedPageList feeds = observed(new FeedPageList(1, 0));
    for (int page = 1; page <= 3; page++) {
      feeds.load();
      int loaded = page;
      waitFor(() -> finished.get() == loaded);
    }

    assertEquals(25, feeds.getCount());
    assertNotEquals(feeds.getItems().get(0).photo.photoId, feeds.getItems().get(10).photo.photoId);
    assertFalse(feeds.hasMore());
  }

  @Test
  public void aResultCodeOtherThanSuccessFailsTheLoadWithTheServersCode() throws Exception {
    FeedPageList feeds = observed(new FeedPageList(1, 99));
    feeds.load();

    waitFor(() -> error.get() != null);
    assertTrue(error.get() instanceof KwaiException);
    assertEquals(404, ((KwaiException) error.get()).getErrorCode());
    assertTrue(feeds.isEmpty());
  }
}
