/*
 * Shows the banner row of the recommend list as a horizontal, endlessly scrolling carousel with a
 * page indicator and automatic advance. On the first bind it wires up the RecyclerView,
 * BannerItemAdapter and BannerSnapHelper. The snap helper reports each newly settled page, which
 * moves the indicator, restarts the five-second auto-scroll timer and logs the banner exposure.
 * Touches pause the timer until release, and onUnbind drops pending scrolls, listeners and items.
 */
package com.dalrario.kwik.search.recommend.banner;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.model.BannerAction;
import com.dalrario.kwik.model.response.AdListResponse;
import com.dalrario.kwik.search.R;
import com.dalrario.kwik.search.tracking.SearchLogger;
import com.dalrario.widget.viewpager.PageIndicator;

public class BannerCarouselHolder extends RecyclerPresenter<AdListResponse> {

  private RecyclerView recyclerView;
  private BannerItemAdapter pagerAdapter;
  private PageIndicator indicator;

  private BannerSnapHelper snapHelper;

  /**
   * This main-thread handler carries the single pending auto-scroll, and every reschedule and
   * unbind clears it first.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate() {
    super.onCreate();
    recyclerView = (RecyclerView) findViewById(R.id.item_recycler_view);
    indicator = (PageIndicator) findViewById(R.id.item_indicator);
  }

  @Override
  protected void onBind(AdListResponse data, RecyclerFragmentHost payload) {
    super.onBind(data, payload);
    // Setup runs only when isBound() reports false, so rebinding the same holder does not rebuild
    // the carousel.
    if (!isBound()) {
      setupBanner();
    }
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    // Callbacks are cleared first so a pending auto-scroll cannot touch the list after its adapter
    // is removed.
    handler.removeCallbacksAndMessages(null);
    snapHelper.clearListeners();
    pagerAdapter.clear();
    recyclerView.setAdapter(null);
  }

  private void setupBanner() {
    // setupRecycler must run first, because scheduleAutoScroll, called from setupIndicator, reads
    // the adapter it sets.
    setupRecycler();
    setupSnapHelper();
    setupIndicator();
  }

  private void setupRecycler() {
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
    pagerAdapter = new BannerItemAdapter();
    recyclerView.setAdapter(pagerAdapter);
    pagerAdapter.setItems(getModel().ads);
    // Jumping to the start position makes banner 0 the first one shown, with room to scroll in
    // both directions.
    recyclerView.getLayoutManager().scrollToPosition(getStartPosition());
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A touch down or drag cancels the pending advance, and a release or cancel starts a new
        // five-second wait. Returning false leaves the scrolling itself to the RecyclerView.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
          handler.removeCallbacksAndMessages(null);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
          scheduleAutoScroll();
        }
        return false;
      }
    });
    // Exposure of banner 0 at index 0 is logged once at setup, matching the start position.
    if (getBannerCount() > 0) {
      BannerAction action = getModel().ads.get(0);
      // 上报 banner 曝光
      SearchLogger.logBannerShow(action.bannerId, action.actionUrl, 0);
    }
  }

  private void setupIndicator() {
    // With a single banner there is no indicator and no auto-scroll.
    if (getBannerCount() > 1) {
      indicator.setVisibility(View.VISIBLE);
      indicator.setItemCount(getBannerCount());
      scheduleAutoScroll();
    } else {
      indicator.setVisibility(View.GONE);
    }
  }

  private void setupSnapHelper() {
    // The helper is created only when the list has no fling listener yet; the listener is added on
    // every setup.
    if (recyclerView.getOnFlingListener() == null) {
      snapHelper = new BannerSnapHelper();
      snapHelper.attachToRecyclerView(recyclerView);
    }
      snapHelper.addOnPageSelectedListener(new BannerSnapHelper
          .OnPageSelectedListener() {
        @Override
        public void onPageSelected(RecyclerView.LayoutManager layoutManager, int position) {
          // Adapter positions run far past the banner list, and the modulo turns them into a
          // banner index; with 3 banners, position 1073741827 becomes 1.
          position = position % getBannerCount();
          indicator.setPageIndex(position);
          // Each settled page restarts the timer, so the next advance comes five seconds after the
          // last page change.
          scheduleAutoScroll();
          BannerAction action = getModel().ads.get(position);
          // 上报 banner 曝光
          SearchLogger.logBannerShow(action.bannerId, action.actionUrl, position);
        }
      });
  }

  // Starts far from both ends so the banner can be scrolled in either direction.
  private int getStartPosition() {
    int start = Integer.MAX_VALUE / 2;
    // The result is a multiple of the banner count, so it maps to banner 0. With 3 banners, start
    // is 1073741823, start % 3 is 0 and the result is 3 - 0 + 1073741823 = 1073741826.
    return getBannerCount() - start % getBannerCount() + start;
  }

  private int getBannerCount() {
    return getModel().ads.size();
  }

  private void scheduleAutoScroll() {
    // Any earlier advance is removed first, so only one is ever pending.
    handler.removeCallbacksAndMessages(null);
    if (recyclerView.getAdapter().getItemCount() > 0) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // It smooth-scrolls one item past the first visible one. The snap helper then reports
          // the new page, which schedules the next advance.
          int position = ((LinearLayoutManager) recyclerView.getLayoutManager())
            .findFirstVisibleItemPosition();
          recyclerView.smoothScrollToPosition(position + 1);
        }
      }, 5000L);
    }
  }
}
