package com.dalrario.kwik.player;

import com.dalrario.networking.page.PageListObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a detail screen, over the list their feeds are loaded into: it tells its listeners
 * when pages are loaded or to be shown again and when the shown page moves. Its state is the shown
 * photo's (see DetailState: 6 liked, 7 disliked).
 */
public class PageList {
  private final com.dalrario.networking.page.PageList<?, ?> source;
  private final List<PageListener> listeners = new ArrayList<>();
  private int state;

  public PageList(com.dalrario.networking.page.PageList<?, ?> source) {
    this.source = source;
    source.addPageListObserver(new PageListObserver() {
      @Override
      public void onFinishLoading(boolean firstPage, boolean fromCache) {
        notifyRangeChanged();
      }
    });
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getCount() {
    return source.getCount();
  }

  /** Shows every page again from its feed. */
  public void reload() {
    notifyRangeChanged();
  }

  public void addListener(PageListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PageListener listener) {
    listeners.remove(listener);
  }

  /** The page at the position is now the shown one. */
  public void onPageSelected(int position) {
    PageEvent event = new PageEvent(position);
    for (PageListener listener : new ArrayList<>(listeners)) {
      listener.onPageEvent(event);
    }
  }

  private void notifyRangeChanged() {
    for (PageListener listener : new ArrayList<>(listeners)) {
      listener.onRangeChanged(0, getCount());
    }
  }
}
