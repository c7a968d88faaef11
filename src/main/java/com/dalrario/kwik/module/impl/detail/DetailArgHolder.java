package com.dalrario.kwik.module.impl.detail;

import android.util.SparseArray;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.networking.page.PageList;

/**
 * What a detail page shows: the feeds of a page list from a position, a single photo by id, or
 * one video. Holders don't travel in intents; store() keeps one under a key that the intent
 * carries, until remove().
 */
public class DetailArgHolder {
  private static final SparseArray<DetailArgHolder> store = new SparseArray<>();
  private static int nextKey = 1;

  /** Where the page was opened from (a page type); 2147483640 and 2147483639 are ads. */
  public final int type;
  /** The video to play alone, or null. */
  public final Feed video;
  public final PrePhotoInfo prePhotoInfo;
  /** The list the pages come from, or null. */
  public final PageList<?, Feed> pageList;
  public final int position;
  /** The photo to show when there is no list. */
  public final String photoId;
  /** Whether the pages go on into the list's next page. */
  public final boolean loadMore;
  /** Whether a swipe moves to the next or previous feed. */
  public final boolean slidable;

  private DetailArgHolder(Builder builder) {
    type = builder.type;
    video = builder.video;
    prePhotoInfo = builder.prePhotoInfo;
    pageList = builder.pageList;
    position = builder.position;
    photoId = builder.photoId;
    loadMore = builder.loadMore;
    slidable = builder.slidable;
  }

  /** Keeps the holder and returns its key. */
  public static synchronized int store(DetailArgHolder holder) {
    int key = nextKey++;
    store.put(key, holder);
    return key;
  }

  /** The holder kept under the key, or null. */
  public static synchronized DetailArgHolder get(int key) {
    return store.get(key);
  }

  public static synchronized void remove(int key) {
    store.remove(key);
  }

  public static class Builder {
    private final int type;
    private Feed video;
    private PrePhotoInfo prePhotoInfo;
    private PageList<?, Feed> pageList;
    private int position;
    private String photoId;
    private boolean loadMore = true;
    private boolean slidable = true;

    public Builder(int type) {
      this.type = type;
    }

    public Builder setVideo(Feed video) {
      this.video = video;
      return this;
    }

    public Builder setPrePhotoInfo(PrePhotoInfo prePhotoInfo) {
      this.prePhotoInfo = prePhotoInfo;
      return this;
    }

    @SuppressWarnings("unchecked")
    public Builder setPageList(PageList<?, ?> pageList) {
      this.pageList = (PageList<?, Feed>) pageList;
      return this;
    }

    public Builder setPosition(int position) {
      this.position = position;
      return this;
    }

    public Builder setPhotoId(String photoId) {
      this.photoId = photoId;
      return this;
    }

    public Builder setLoadMore(boolean loadMore) {
      this.loadMore = loadMore;
      return this;
    }

    public Builder setSlidable(boolean slidable) {
      this.slidable = slidable;
      return this;
    }

    public DetailArgHolder build() {
      return new DetailArgHolder(this);
    }
  }
}
