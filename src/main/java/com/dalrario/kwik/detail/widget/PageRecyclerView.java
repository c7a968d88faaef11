package com.dalrario.kwik.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list shown a page at a time: a fling stops on a page. It tells when another page becomes the
 * current one (by a scroll, or by scrollToPage) and when a page is selected to be shown.
 */
public class PageRecyclerView extends RecyclerView {
  /** selectSrc of a page selected by the user's scroll. */
  public static final int SELECT_BY_SCROLL = 0;
  /** selectSrc of a page selected by the code (scrollToPage, refreshPage). */
  public static final int SELECT_BY_CODE = 1;

  private int currentItem;
  private PageSelectListener pageSelectListener;
  private OnPageChangeListener onPageChangeListener;

  public interface PageSelectListener {
    void onPageSelected(PageRecyclerView pageRecyclerView, int position, int selectSrc);
  }

  public interface OnPageChangeListener {
    void onPageChanged(PageRecyclerView pageRecyclerView, int oldIndex, int newIndex);
  }

  public PageRecyclerView(Context context) {
    this(context, null);
  }

  public PageRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    new PagerSnapHelper().attachToRecyclerView(this);
  }

  public void setPageSelectListener(PageSelectListener listener) {
    pageSelectListener = listener;
  }

  public void setOnPageChangeListener(OnPageChangeListener listener) {
    onPageChangeListener = listener;
  }

  public int getCurrentItem() {
    return currentItem;
  }

  /** Makes the index the current page without scrolling or telling anyone. */
  public void setCurrentItem(int index) {
    currentItem = index;
  }

  /** Scrolls to the page; the change is told as one from fromPage (-1: the current page). */
  public void scrollToPage(int page, int fromPage) {
    scrollToPosition(page);
    changePage(fromPage < 0 ? currentItem : fromPage, page, SELECT_BY_CODE);
  }

  /** Selects the page at the index again, e.g. after the pages around it changed. */
  public void refreshPage(int index) {
    if (pageSelectListener != null) {
      pageSelectListener.onPageSelected(this, index, SELECT_BY_CODE);
    }
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
      int page = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
      if (page != NO_POSITION && page != currentItem) {
        changePage(currentItem, page, SELECT_BY_SCROLL);
      }
    }
  }

  private void changePage(int oldIndex, int newIndex, int selectSrc) {
    currentItem = newIndex;
    if (onPageChangeListener != null) {
      onPageChangeListener.onPageChanged(this, oldIndex, newIndex);
    }
    if (pageSelectListener != null) {
      pageSelectListener.onPageSelected(this, newIndex, selectSrc);
    }
  }
}
