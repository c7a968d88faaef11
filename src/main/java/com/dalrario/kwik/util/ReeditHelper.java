/*
 * Builds an Intent that opens the edit module on a local copy of a feed's photo or video.
 * openReedit first resolves a local file path: a local cover file, a cached copy, an export from
 * the player cache, or a fresh download. It then turns that path into an edit intent carrying
 * pass-through and reedit info. A loading dialog is shown meanwhile, and cancelling it disposes
 * the subscription. The work is subscribed on the io scheduler and delivered on the main
 * scheduler. Cached video copies are named from the photo id, so the download path and the
 * player-cache path write to, and find, the same file.
 */
package com.dalrario.kwik.util;

import android.content.Intent;

import com.facebook.common.file.FileUtils;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppConfig;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.image.loader.ImageLoader;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcSound;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.module.impl.publish.passthrough.UgcParams;
import com.dalrario.kwik.player.ReeditLoader;
import com.dalrario.kwik.mediacache.UrlChecker;
import com.dalrario.kwik.mediacache.source.key.UrlNormalizer;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.file.FileExtUtil;
import com.kwai.cache.CacheTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

public final class ReeditHelper {
    public static Observable<Intent> openReedit(final BaseActivity activity,
                                       final Feed feed, ReeditLoader reeditLoader) {
        // A one-element array lets the cancel listener read the disposable that doOnSubscribe
        // stores later.
        final Disposable[] reqHolder = new Disposable[1]; // 处理 cancel 标记
        RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions(activity);
        options.setOnCancelListener(dialog -> {
          if (reqHolder[0] != null) {
            reqHolder[0].dispose();
          }
        });

        // doOnSubscribe is last in the chain, so it records the disposable of the whole chain, and
        // disposing it also stops the resolving stage.
        return resolveReeditSource(feed, reeditLoader)
                .map(path -> buildReeditIntent(feed, path))
                .compose(new RxLoadingTransformer<>(options))
                .subscribeOn(RxSchedulers.ioScheduler)
                .observeOn(RxSchedulers.MAIN)
                .doOnSubscribe(disposable -> reqHolder[0] = disposable);
    }

    /**
     * For video feeds the order is: local cover file, then a direct download when there is no
     * loader, then the per-photo cache file, then waiting on the player cache for the loader's
     * current path, and finally a direct download. Other feeds always go through an image
     * download.
     */
    private static Observable<String> resolveReeditSource(final Feed feed, ReeditLoader reeditLoader) {
        if (FeedHelper.isVideo(feed)) {  // video
            File localFile = FeedHelper.getLocalCoverFileOrEmpty(feed);
            if (localFile.exists()) {
                return Observable.just(localFile.getAbsolutePath());
            }
            if (reeditLoader == null) {
              return downloadVideo(feed);
            }
            String current = reeditLoader.getRatePath();
            File cacheFile = getVideoCacheFile(feed, current);
            if (cacheFile.exists()) {
              return Observable.just(cacheFile.getAbsolutePath());
            }
            // When FeedHelper.hasRatePath holds for the loader's current path, the method waits on
            // the player cache and makes sure the loader shows its loading state. Otherwise it
            // hides that state and downloads directly.
            if (FeedHelper.hasRatePath(feed, current)) {
              if (!reeditLoader.isLoading()) { // 不在加载中，需要手动 show
                reeditLoader.showLoading();
              }
              return waitForVideoCache(feed, current);
            } else {
              reeditLoader.hideLoading();
              return downloadVideo(feed);
            }
        } else { //image
            return downloadImage(feed);
        }
    }

    private static Observable<String> waitForVideoCache(final Feed feed, final String current) {
        final String normalizedUrl = UrlNormalizer.normalize(current);
        // Polls every 500 ms on the io scheduler. Polling continues until the normalized URL
        // checks valid, or until the subscription is disposed, for example by cancelling the
        // loading dialog. Only the first valid tick starts the cache export.
        return Observable.interval(500, TimeUnit.MILLISECONDS, RxSchedulers.ioScheduler)
                .filter(ignore -> UrlChecker.isValid(normalizedUrl))
                .take(1)
                .flatMap(ignore -> cacheVideo(feed, current, normalizedUrl, ignore));
    }

    /**
     * Copies the cached data for this URL into the per-photo cache file. Failure and cancellation
     * both arrive as errors, and the cache task is released when the stream ends or is disposed.
     */
    private static ObservableSource cacheVideo(final Feed feed, final String current, String normalizedUrl, Long ignore) {
        // The per-photo file is the target, so a later resolve finds it through getVideoCacheFile
        // and skips the wait.
        final String cacheFilePath = getVideoCacheFile(feed, current).getAbsolutePath();
        final CacheTask cacheTask = UrlChecker.createCacheTask(current, normalizedUrl, UrlUtils.getCacheKey(current), cacheFilePath);
        // Success emits the path once and completes, while failure and cancellation surface as
        // errors to openReedit's subscriber.
        return Observable.create(emitter -> cacheTask.run(new CacheTask.CacheTaskListener() {
            @Override
            public void onSuccessful() {
                emitter.onNext(cacheFilePath);
                emitter.onComplete();
            }
            @Override
            public void onFailed(int what) {
                emitter.onError(new Exception("video cache export fail: " + what));
            }
            @Override
            public void onCancelled() {
                emitter.onError(new Exception("video cache export canceled"));
            }
        })).doFinally(cacheTask::releaseAsync);
    }

  private static Observable<String> downloadVideo(final Feed feed) {
    // Downloads into a timestamped temporary file and renames it to the per-photo name only after
    // success, so the cache name only ever appears for a finished download.
    final String videoPath = FeedHelper.getPrimaryCdnUrlForRate(feed, true).url;
    String extName = "." + FileExtUtil.getExtension(videoPath);
    final File tmpFile = new File(AppStorage.getCacheDir(),
            "reedit_video_" + System.currentTimeMillis() + extName);
    final File cachedFile = getVideoCacheFile(feed, videoPath);
    // This check is needed here as well, because a null loader jumps straight to this method
    // without looking at the cache.
    if (cachedFile.exists()) {
      return Observable.just(cachedFile.getAbsolutePath());
    } else {
      return DownloadManager.download(videoPath, tmpFile)
              .filter(DownloadTask::isSucceed)
              .map(ignore -> {
                FileUtils.rename(tmpFile, cachedFile);
                return cachedFile.getAbsolutePath();
              });
    }
  }

  private static Observable<String> downloadImage(final Feed feed) {
    // Each call downloads to a new file named from the photo id and the current time. The first
    // callback emits the path, and the second becomes an error.
    return Observable.create(emitter -> {
      final String url = FeedHelper.getPrimaryCdnUrl(feed).url;
      String path = new File(AppStorage.getCacheDir(),
              "reedit_image_" + FeedHelper.getPhotoId(feed) + System.currentTimeMillis() +
                      "." + FileExtUtil.getExtension(url)).getAbsolutePath();
      ImageLoader.load(url, path, () -> {
        emitter.onNext(path);
        emitter.onComplete();
      }, () -> emitter.onError(new Exception("download fail")));
    });
  }

    /**
     * The single path goes as a one-element array, into VideoParams for video feeds and
     * ImageParams otherwise.
     */
    static Intent buildReeditIntent(Feed feed, String path) {
        String[] paths = {path};
        VideoEditIntentParams params = FeedHelper.isVideo(feed)
                ? new VideoEditIntentParams(new VideoParams(paths)) : new VideoEditIntentParams(new ImageParams(paths));
        PassThroughParams passThroughParams = new PassThroughParams();
        passThroughParams.editSource = "reedit";
        passThroughParams.mediaType = FeedHelper.isVideo(feed) ? "video" : "image";
        // The hashtag text is chosen by AppConfig.isIndia.
        passThroughParams.hashTag = AppConfig.isIndia ? "ReEdit" : "Reeditar";

        // feed.photo must be non-null. UGC sound details are copied only when the feed has one.
        UgcSound ugcSound = feed.photo.ugcSound;
        if (ugcSound != null) { // ugc 音频
            UgcParams ugcParams = new UgcParams();
            ugcParams.hasUgcSound = true;
            ugcParams.ugcSoundId = ugcSound.ugcSoundId;
            ugcParams.ugcSoundAuthorName = ugcSound.authorName;
            ugcParams.ugcSoundCover = ugcSound.cover;
            passThroughParams.ugcParams = ugcParams;
        }
        params.passThroughParams = passThroughParams;

        ReeditInfo info = new ReeditInfo();
        info.photoId = FeedHelper.getPhotoId(feed);
        info.authorId = FeedHelper.getUserId(feed);
        info.authorName = FeedHelper.getUserName(feed);
        params.reEditInfo = info;
        EditModuleBridge editModule = ModuleManager.get(EditModuleBridge.class);
        // The edit module is looked up through ModuleManager, and it builds the final intent.
        return editModule.buildVideoEditIntent(params);
    }

    static File getVideoCacheFile(Feed feed, String videoUrl) {
      String extName = "." + FileExtUtil.getExtension(videoUrl);
      // The name depends only on the photo id and the URL's extension. For example, photo "123"
      // and a URL ending in "mp4" give "reedit_video_123.mp4", whichever cached rate the URL
      // names.
      return new File(AppStorage.getCacheDir(),
              "reedit_video_" + FeedHelper.getPhotoId(feed) + extName);
    }
}
