package com.dalrario.kwik.profile.guest.tab;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.FeedListResponse;
import com.dalrario.kwik.network.page.BasePageList;
import com.dalrario.networking.page.PageListObserver;
import com.dalrario.retrofit.function.ResponseMapper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/** A user's posts, paged by cursor; locked, it holds and loads none. */
public class GuestVipTab extends BasePageList<FeedListResponse, Feed> implements GuestEditTab {
  private final String userId;
  private final List<PageListObserver> observers = new ArrayList<>();
  private boolean locked;

  public GuestVipTab(String userId) {
    this.userId = userId;
  }

  @Override
  protected Observable<FeedListResponse> createRequest() {
    if (locked) {
      return null;
    }
    return ApiClient.getService()
        .fetchUserPhotos(userId, isFirstPage() ? null : getLastResponse().pcursor)
        .map(new ResponseMapper<>());
  }

  @Override
  protected void onItemsLoaded(FeedListResponse page, List<Feed> items) {
    if (!locked) {
      super.onItemsLoaded(page, items);
    }
  }

  @Override
  public void setLocked(boolean locked) {
    this.locked = locked;
    if (locked) {
      items.clear();
    }
  }

  public boolean isLocked() {
    return locked;
  }

  @Override
  public void notifyChanged() {
    for (PageListObserver observer : new ArrayList<>(observers)) {
      observer.onFinishLoading(true, false);
    }
  }

  @Override
  public void addPageListObserver(PageListObserver observer) {
    super.addPageListObserver(observer);
    if (!observers.contains(observer)) {
      observers.add(observer);
    }
  }

  @Override
  public void removePageListObserver(PageListObserver observer) {
    super.removePageListObserver(observer);
    observers.remove(observer);
  }
}
