package com.dalrario.kwik.media.impl;

import android.os.Handler;
import android.os.Looper;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.media.PagePlayer;
import com.dalrario.kwik.mediacache.UrlChecker;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.player.ProfileService;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.UrlUtils;
import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.OfflineCacheVodTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * The player of a detail page. Playing is a device's work: this player decodes and shows nothing,
 * it takes the video's duration and size from the feed and goes through the states of a play,
 * ending when the duration has passed. A video plays from the player cache, which it is fetched
 * into while the player loads. Each change of state or of loading is posted (the player itself)
 * on the event bus.
 */
public class PhotoItem implements PagePlayer {
  public static final int STATE_IDLE = 0;
  public static final int STATE_PREPARED = 1;
  public static final int STATE_PLAYING = 2;
  public static final int STATE_PAUSED = 3;
  public static final int STATE_ENDED = 4;
  public static final int STATE_RELEASED = 5;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable endRunnable = this::onEnded;
  private final List<Listener> listeners = new ArrayList<>();
  private final ProfileService profileService;
  private Feed feed;
  private boolean reusable;
  private int state = STATE_IDLE;
  private long position;
  private long startedAt;
  private int exitSource;
  private Disposable loading;

  public PhotoItem(ProfileService profileService) {
    this.profileService = profileService;
  }

  /** Hears the player's state changes. */
  public interface Listener {
    void onStateChanged(PhotoItem player, int state);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  /** Whether the player may take another feed once its page shows another one. */
  public void setReusable(boolean reusable) {
    this.reusable = reusable;
  }

  public boolean isReusable() {
    return reusable;
  }

  public void prepare() {
    if (state == STATE_IDLE) {
      setState(STATE_PREPARED);
    }
  }

  /** The feed to play from its start; the player stops what it played. */
  public void setFeed(Feed feed) {
    handler.removeCallbacks(endRunnable);
    stopLoading();
    this.feed = feed;
    position = 0;
    if (state != STATE_IDLE && state != STATE_RELEASED) {
      setState(STATE_PREPARED);
    }
  }

  public Feed getFeed() {
    return feed;
  }

  /** The video's length in milliseconds, 0 for a photo. */
  public long getDuration() {
    return feed == null || feed.photo == null ? 0 : feed.photo.duration;
  }

  public int getVideoWidth() {
    return feed == null || feed.photo == null ? 0 : feed.photo.width;
  }

  public int getVideoHeight() {
    return feed == null || feed.photo == null ? 0 : feed.photo.height;
  }

  public void start() {
    if (feed == null || (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_ENDED)) {
      return;
    }
    if (state == STATE_ENDED) {
      position = 0;
    }
    startedAt = System.currentTimeMillis();
    load();
    setState(STATE_PLAYING);
    handler.postDelayed(endRunnable, Math.max(0, getDuration() - position));
  }

  public void pause() {
    if (state == STATE_PLAYING) {
      handler.removeCallbacks(endRunnable);
      position += System.currentTimeMillis() - startedAt;
      setState(STATE_PAUSED);
    }
  }

  public int getState() {
    return state;
  }

  public boolean isPlaying() {
    return state == STATE_PLAYING;
  }

  public void setExitSource(int exitSource) {
    this.exitSource = exitSource;
  }

  @Override
  public void transferTo(PagePlayer next) {
    if (next instanceof PhotoItem) {
      ((PhotoItem) next).listeners.addAll(listeners);
    }
    listeners.clear();
  }

  @Override
  public void release() {
    if (state == STATE_RELEASED) {
      return;
    }
    handler.removeCallbacks(endRunnable);
    stopLoading();
    setState(STATE_RELEASED);
    profileService.finish(exitSource);
    listeners.clear();
  }

  /** The URL of the rate the player plays: the feed's first, "" for a photo. */
  public String getRatePath() {
    return feed == null || feed.photo == null ? "" : FeedHelper.getPrimaryCdnUrl(feed).url;
  }

  /** Whether the video is still being fetched into the player cache. */
  public boolean isLoading() {
    return loading != null;
  }

  /**
   * Fetches the video whole into the player cache (UrlChecker) unless it is there; into a folder
   * of its own first, so that the cache never holds part of it.
   */
  private void load() {
    String url = getRatePath();
    if (loading != null || url.isEmpty() || UrlChecker.isValid(url)) {
      return;
    }
    String key = UrlUtils.getCacheKey(url);
    File folder = new File(AppStorage.getCacheDir(), "player_" + System.nanoTime());
    OfflineCacheVodTask task = new OfflineCacheVodTask(url, key, folder, 0, 5000, 5000);
    loading = Observable.fromCallable(() -> {
          File part = OfflineCacheVodTask.cacheFile(folder, key);
          if (task.run().stopReason == AcCallBackInfo.STOP_REASON_FINISHED) {
            UrlChecker.cacheFile(url).getParentFile().mkdirs();
            part.renameTo(UrlChecker.cacheFile(url));
          }
          part.delete();
          return folder.delete();
        })
        .subscribeOn(RxSchedulers.ioScheduler)
        .observeOn(RxSchedulers.MAIN)
        .doOnDispose(task::cancel)
        .subscribe(done -> onLoaded(), error -> onLoaded());
    EventBus.getDefault().post(this);
  }

  private void onLoaded() {
    loading = null;
    EventBus.getDefault().post(this);
  }

  private void stopLoading() {
    if (loading != null) {
      loading.dispose();
      onLoaded();
    }
  }

  private void onEnded() {
    position = getDuration();
    setState(STATE_ENDED);
  }

  private void setState(int newState) {
    state = newState;
    profileService.onStateChanged(feed == null || feed.photo == null ? "" : feed.photo.photoId, newState);
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.onStateChanged(this, newState);
    }
    EventBus.getDefault().post(this);
  }
}
