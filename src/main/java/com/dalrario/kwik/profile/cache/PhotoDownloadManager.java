/*
 * Tracks video downloads in static in-memory queues: downloading (at most two entries), pending
 * (waiting, paused or failed) and downloaded, all guarded by the class monitor. A caller asks
 * obtainVideo, which tries an existing entry, then a copy from the media cache, then a fresh
 * download task. Network downloads report back through DownloadManager callbacks that find the
 * video by a tag holding its hash code. On completion the file gets a watermark on a background
 * thread, and the video is then moved to downloaded. Each success or failure frees a slot that
 * startNextPending gives to the next waiting video. Every state change is persisted through
 * CachePhotoHelper and announced through VideoCacheNotifier.
 */
package com.dalrario.kwik.profile.cache;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.feed.util.UserConverter;
import com.dalrario.kwik.media.watermark.WatermarkExportTask;
import com.dalrario.kwik.mediacache.UrlChecker;
import com.dalrario.kwik.mediacache.source.key.UrlNormalizer;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.cache.listener.VideoCacheNotifier;
import com.dalrario.kwik.profile.event.VideoListChangedEvent;
import com.dalrario.kwik.profile.event.VideoProgressEvent;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.media.MediaStoreHelper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.file.FileExtUtil;
import com.dalrario.util.file.FileUtils;
import com.kwai.cache.CacheTask;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps the downloading, pending and downloaded videos in memory and drives their downloads.
 * Video status: 1 waiting, 2 paused, 3 downloading, 4 downloaded, 5 failed.
 * At most two videos are downloaded at the same time.
 */
public final class PhotoDownloadManager {
    /**
     * Keyed by Video.hashCode(), the value written into each download task's tag, so download
     * callbacks can map a tag back to its Video. A video missing from this map has its callbacks
     * ignored.
     */
    private static SparseArray<Video> downloadingVideoMap = new SparseArray<>();
    private static List<Video> downloadingVideos = new ArrayList<>();

    /**
     * Mirrors pendingVideos by hash code. Every add to or remove from pendingVideos is paired with
     * the same change here.
     */
    private static SparseArray<Video> pendingVideoMap = new SparseArray<>();
    private static List<Video> pendingVideos = new ArrayList<>();
    private static List<Video> downloadedVideos = new ArrayList<>();

    private PhotoDownloadManager() {
    }

    /**
     * Merges persisted records into memory first, then returns copies: index 0 holds the
     * downloading videos followed by the pending ones, and index 1 holds the downloaded ones.
     * Callers can change the returned lists without touching the queues.
     */
    public static synchronized List[] getVideoLists() {
        loadLocalVideos();
        List<Video> downloading = new ArrayList<>();
        List<Video> downloaded = new ArrayList<>();
        downloading.addAll(downloadingVideos);
        downloading.addAll(pendingVideos);
        downloaded.addAll(downloadedVideos);
        return new List[]{downloading, downloaded};
    }

    public static synchronized void importLocalVideo(String path, String thumbPath) {
        // The task id is the MD5 hex of the source path, so importing the same path twice produces
        // the same id.
        String taskId = Md5Util.md5Hex(path);
        Video video = new Video(taskId, UserConverter.fromMe(Me.getInstance()), thumbPath, null, null, false, 1);
        video.whatsAppVideo = true;
        video.whatsAppVideoFileName = Md5Util.md5Hex(path) + FileExtUtil.SEPARATOR + FileExtUtil.getExtension(path);
        try {
            // The copy runs while the class lock is held. Success puts the video in downloaded. An
            // IOException puts it in pending with status 5 and lets the next waiting video start.
            FileUtils.copyFile(new File(path), new File(VideoFileUtils.getFilePath(video)));
            markVideoDownloaded(video);
        } catch (IOException e1) {
            markVideoFailed(video);
        }

    }


    public static synchronized Observable<Video> obtainVideo(final String videoId, final User author, final String authorId, final String thumb,
                                                             final List<String> cachedUrlList, final boolean noApplyWaterMask) {
        // concat subscribes to the next source only after the previous one completes. resumeVideo
        // and cacheVideo each emit a video and return without completing when they handle the
        // request, which stops the chain there. Only a completion lets the next step run, so
        // createDownloadTask runs only when no stored or queued entry exists and no valid cached
        // URL is found.
        return Observable.concat(resumeVideo(videoId, authorId, cachedUrlList, noApplyWaterMask), cacheVideo(videoId, author, authorId, thumb, cachedUrlList, noApplyWaterMask), createDownloadTask(videoId, author, authorId, thumb, cachedUrlList, noApplyWaterMask)).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.MAIN);
    }

    public static synchronized void pauseVideo(Video video) {
        if (video == null) {
            return;
        }
        // Cancels the running task. The video then leaves the map, so any later callback for its
        // tag is dropped.
        DownloadManager.getInstance().cancel(video.taskId);
        video.status = 2;
        downloadingVideos.remove(video);
        downloadingVideoMap.remove(video.hashCode());

        // A paused video goes to the end of pending with status 2. startNextPending starts only
        // status 1 entries, so a paused video waits until resumeVideo picks it up again.
        if (!pendingVideos.contains(video)) {
            pendingVideos.add(video);
            pendingVideoMap.put(video.hashCode(), video);
        }

        CachePhotoHelper.getInstance().saveVideoAsync(video);
        // Pausing frees a download slot, so a waiting video may start now.
        startNextPending();
        Log.d("PhotoDownloadManager", "pauseVideo");
        VideoCacheNotifier.notifyVideoChanged(video);
    }

    public static synchronized void removeVideo(Video video) {
        if (video != null) {
            List<Video> list = new ArrayList<>();
            list.add(video);
            removeVideos(list);
        }

    }

    /**
     * For each video, the download task, the stored record, the file and every queue entry are
     * removed. Listeners get one notification for the whole list. A null or empty list does
     * nothing and sends no notification.
     */
    public static synchronized void removeVideos(List<Video> videos) {
        if (videos != null && videos.size() > 0) {
            for (Video video : videos) {
                DownloadManager.getInstance().remove(video.taskId);
                CachePhotoHelper.getInstance().deleteVideo(video);
                VideoFileUtils.deleteVideoFile(video);

                downloadingVideos.remove(video);
                downloadingVideoMap.remove(video.hashCode());

                pendingVideos.remove(video);
                pendingVideoMap.remove(video.hashCode());

                downloadedVideos.remove(video);
            }

            VideoCacheNotifier.notifyVideosChanged(videos);
        }
    }

    private static synchronized void loadLocalVideos() {
        Log.d("PhotoDownloadManager", "initMemoryVideos now only load downloaded video");

        try {
            Iterator iterator = CachePhotoHelper.getInstance().loadAllVideos().iterator();

            while (iterator.hasNext()) {
                Video video = (Video) iterator.next();
                if (video != null) {
                    // A downloaded record is kept only while its file exists. Otherwise its record
                    // and file are deleted, so it will not be listed again.
                    if (video.status == 4) {
                        if (VideoFileUtils.hasCachedFile(video)) {
                            if (!downloadedVideos.contains(video)) {
                                downloadedVideos.add(video);
                            }
                        } else {
                            downloadedVideos.remove(video);
                            VideoFileUtils.deleteVideoFile(video);
                            CachePhotoHelper.getInstance().deleteVideo(video);
                        }
                    } else if (video.status != 1 && video.status != 3) {
                        // Paused and failed records go to the end of pending unless some queue
                        // already holds them. The contains checks keep repeated loads from adding
                        // duplicates.
                        if ((video.status == 2 || video.status == 5) && !pendingVideos.contains(video) && !downloadingVideos.contains(video)) {
                            pendingVideos.add(video);
                            pendingVideoMap.put(video.hashCode(), video);
                        }
                    } else if (!pendingVideos.contains(video) && !downloadingVideos.contains(video)) {
                        // a download interrupted by the last exit is restored as paused
                        video.status = 2;
                        CachePhotoHelper.getInstance().saveVideoAsync(video);
                        pendingVideos.add(video);
                        pendingVideoMap.put(video.hashCode(), video);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the merge early. Entries merged before it stay in the queues, and
            // the caller still gets its lists.
            Log.d("PhotoDownloadManager", "getLocalVideo" + e.toString());
        }

    }


    private static synchronized Video findPendingVideo(String videoId, String authorId, boolean noApplyWaterMask) {
        // This is a probe with only the fields needed for lookup. indexOf finds a match through
        // Video.equals, and the stored instance is returned, not the probe.
        Video video = new Video(videoId, authorId, noApplyWaterMask);
        int index = pendingVideos.indexOf(video);
        return index >= 0 ? pendingVideos.get(index) : null;
    }

    private static synchronized Video findDownloadingVideo(String videoId, String authorId, boolean noApplyWaterMask) {
        Video video = new Video(videoId, authorId, noApplyWaterMask);
        int index = downloadingVideos.indexOf(video);
        return index >= 0 ? downloadingVideos.get(index) : null;
    }

    private static Pair<String, String> findValidUrlPair(List<String> cachedUrlList) {
        // Returns the first URL whose normalized form passes UrlChecker.isValid, as the pair
        // (original, normalized). It returns null when none passes or the list is empty. The list
        // must not be null.
        for (String url : cachedUrlList) {
            String normalizedUrl = UrlNormalizer.normalize(url);
            if (UrlChecker.isValid(normalizedUrl)) {
                return new Pair<>(url, normalizedUrl);
            }
        }

        return null;
    }

    private static Observable<Video> cacheVideo(final String videoId, final User
            author, final String authorId, final String thumb, final List<String> cachedUrlList, final boolean noApplyWaterMask) {
        return Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(final ObservableEmitter<Video> emitter) throws Exception {
                synchronized (PhotoDownloadManager.class) {
                    // The list is non-empty here: resumeVideo completes, which is what lets this
                    // step run, only from inside its non-empty-list branch.
                    Pair<String, String> pair = PhotoDownloadManager.findValidUrlPair(cachedUrlList);
                    if (pair == null) {
                        Log.d("PhotoDownloadManager", "photoCachePath is empty");
                        emitter.onComplete();
                        return;
                    }

                    String photoUrl = pair.first;
                    String normalizedUrl = pair.second;
                    final Video video = new Video(videoId, author, thumb, authorId, cachedUrlList, noApplyWaterMask, 2);
                    // The video is emitted before enqueueing, and the subscriber gets it again on
                    // cancellation. The emitter never completes, so concat does not go on to
                    // createDownloadTask.
                    emitter.onNext(video);
                    // When two downloads are running, the video waits in pending with status 1.
                    // startNextPending later starts it through startDownload, not through the
                    // media cache.
                    if (!PhotoDownloadManager.enqueueVideo(video)) {
                        return;
                    }
                    // Copies the media-cache entry for the URL to the video's file path. The
                    // listener methods below report the outcome.
                    UrlChecker.createCacheTask(photoUrl, normalizedUrl, UrlUtils.getHost(photoUrl), VideoFileUtils.getFilePath(video)).run(new CacheTask.CacheTaskListener() {
                        @Override
                        public void onSuccessful() {
                            boolean result = false;
                            // The emitter is passed so the export can notice that the subscriber
                            // was disposed. The video is marked downloaded only when addWatermark
                            // returns true or no watermark is needed.
                            if (!video.hasWatermark) {
                                result = PhotoDownloadManager.addWatermark(video, emitter);
                            } else {
                                result = true;
                            }

                            if (result) {
                                PhotoDownloadManager.markVideoDownloaded(video);
                            }

                        }

                        @Override
                        public void onFailed(int error) {
                            // The callback may arrive on another thread, so it takes the class
                            // lock that markVideoFailed expects its callers to hold.
                            synchronized (PhotoDownloadManager.class) {
                                PhotoDownloadManager.markVideoFailed(video);
                                Log.d("PhotoDownloadManager", "export cached file field:" + error);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            emitter.onNext(video);
                        }
                    });
                }
            }
        }).subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.MAIN);
    }

    private static Observable<Video> resumeVideo(final String videoId, final String
            authorId, final List<String> cachedUrlList, final boolean noApplyWaterMask) {
        return Observable.create(new ObservableOnSubscribe<Video>() {
            @Override
            public void subscribe(ObservableEmitter<Video> emitter) throws Exception {
                synchronized (PhotoDownloadManager.class) {
                    // A null or empty URL list skips every lookup, and a null video is emitted.
                    if (cachedUrlList != null && cachedUrlList.size() != 0) {
                        // A finished download wins over any queue entry, and the stored record is
                        // emitted instead of an in-memory instance.
                        boolean cached = CachePhotoHelper.getInstance().hasCachedVideo(videoId, authorId);
                        if (cached) {
                            Log.d("PhotoDownloadManager", "视频已经被下载");
                            emitter.onNext(CachePhotoHelper.getInstance().loadVideo(videoId, authorId));
                            return;
                        }

                        Video pendingVideo = PhotoDownloadManager.findPendingVideo(videoId, authorId, noApplyWaterMask);
                        if (pendingVideo != null && (pendingVideo.status == 2 || pendingVideo.status == 5)) {
                            if (pendingVideo.status == 5) {
                                // A failed video's partial cache is dropped first, so the retry
                                // starts from the beginning.
                                VideoFileUtils.removeCache(pendingVideo);
                            }

                            // With a free slot the video moves straight into downloading and
                            // starts. Otherwise it becomes status 1 and stays in pending, where
                            // startNextPending will find it.
                            if (PhotoDownloadManager.downloadingVideos.size() < 2) {
                                pendingVideo.status = 3;
                                PhotoDownloadManager.pendingVideos.remove(pendingVideo);
                                PhotoDownloadManager.pendingVideoMap.remove(pendingVideo.hashCode());
                                if (!PhotoDownloadManager.downloadingVideos.contains(pendingVideo)) {
                                    PhotoDownloadManager.downloadingVideos.add(pendingVideo);
                                    PhotoDownloadManager.downloadingVideoMap.put(pendingVideo.hashCode(), pendingVideo);
                                }
                                PhotoDownloadManager.startDownload(pendingVideo);
                            } else {
                                pendingVideo.status = 1;
                            }

                            CachePhotoHelper.getInstance().saveVideoAsync(pendingVideo);
                            Log.d("PhotoDownloadManager", "resumeVideo");
                            VideoCacheNotifier.notifyVideoChanged(pendingVideo);
                            emitter.onNext(pendingVideo);
                            return;
                        }

                        if (pendingVideo != null && pendingVideo.status == 1) {
                            Log.d("PhotoDownloadManager", "资源已经在等待中");
                            emitter.onNext(pendingVideo);
                            return;
                        }

                        Video downloadingVideo = PhotoDownloadManager.findDownloadingVideo(videoId, authorId, noApplyWaterMask);
                        if (downloadingVideo != null) {
                            Log.d("PhotoDownloadManager", "资源已经在下载中");
                            emitter.onNext(downloadingVideo);
                        } else {
                            Log.d("PhotoDownloadManager", "not found in downloading or downloaded");
                            // Completing without a value lets concat fall through to cacheVideo.
                            emitter.onComplete();
                        }
                        return;
                    }

                    Log.d("PhotoDownloadManager", "下载地址null");
                    emitter.onNext((Video) null);
                }
            }
        });
    }

    private static Observable<Video> createDownloadTask(final String videoId, final User
            author, final String authorId, final String thumb, final List<String> cachedUrlList, final boolean noApplyWaterMask) {
        return Observable.fromCallable(new Callable<Video>() {
            @Override
            public Video call() throws Exception {
                synchronized (PhotoDownloadManager.class) {
                    Log.d("PhotoDownloadManager", "create download task");
                    // The video starts with status 1, and enqueueVideo changes it to 3 when a slot
                    // is free. fromCallable emits the video and completes, so the caller gets it
                    // whether it was started or queued.
                    Video video = new Video(videoId, author, thumb, authorId, cachedUrlList, noApplyWaterMask, 1);
                    boolean needDownload = PhotoDownloadManager.enqueueVideo(video);
                    if (needDownload) {
                        PhotoDownloadManager.startDownload(video);
                    }

                    return video;
                }
            }
        }).subscribeOn(RxSchedulers.ioScheduler);
    }

    /**
     * Puts the video into the downloading queue, or at the head of the pending queue when two
     * downloads are running. Returns true when the download should be started now.
     */
    private static boolean enqueueVideo(Video video) {
        // Not synchronized, so callers must hold the class lock; every caller in this class does.
        // Status changes only when the video is newly added. If the video is already in the target
        // list, nothing changes and false is returned. For example, with two downloads running, a
        // new video goes to index 0 of pending with status 1, so startNextPending picks it first.
        if (downloadingVideos.size() >= 2) {
            if (!pendingVideos.contains(video)) {
                video.status = 1;
                pendingVideos.add(0, video);
                pendingVideoMap.put(video.hashCode(), video);
                CachePhotoHelper.getInstance().saveVideoAsync(video);
                VideoCacheNotifier.notifyVideoChanged(video);
            }

            return false;
        } else {
            if (!downloadingVideos.contains(video)) {
                video.status = 3;
                downloadingVideos.add(video);
                downloadingVideoMap.put(video.hashCode(), video);
                CachePhotoHelper.getInstance().saveVideoAsync(video);
                return true;
            }

            return false;
        }
    }

    private static synchronized void startDownload(Video video) {
        // The cached tag serves both as the download URL and as the key to find an earlier task
        // for that URL.
        String url = VideoFileUtils.getCachedTag(video);
        Integer downloadId = DownloadManager.getInstance().findDownloadId(url);
        File file = new File(VideoFileUtils.getFilePath(video));
        // A known task for the same URL is resumed, unless it already completed and its file still
        // exists, in which case the video is finished here.
        if (downloadId != null && DownloadManager.getInstance().getTask(downloadId) != null) {
            if (DownloadManager.getInstance().isCompleted(downloadId) && file.exists()) {
                Log.w("PhotoDownloadManager", "startDownloadRequest:" + downloadId + " is completed, do not resume");
                if (!video.hasWatermark) {
                    addWatermark(video, null);
                }
                markVideoDownloaded(video);
            } else {
                DownloadManager.getInstance().resume(downloadId);
            }
        } else if (URLUtil.isFileUrl(url)) {
            String path = Uri.parse(url).getPath();
            try {
                FileUtils.copyFile(new File(path), file);
                if (!video.hasWatermark) {
                    addWatermark(video, null);
                }
                markVideoDownloaded(video);
            } catch (IOException e) {
                markVideoFailed(video);
            }
        } else {
            DownloadTask.Builder builder = new DownloadTask.Builder(url);
            builder.setDirectory(file.getParent());
            builder.setFileName(file.getName());
            // the tag carries the video's hash code, the key of downloadingVideoMap
            builder.setTag(String.valueOf(video.hashCode()));
            // taskId takes the id that start returns. onDownloadConnected and onDownloadProgress
            // overwrite it with the task's own id.
            builder.setPriority(3);
            video.taskId = DownloadManager.getInstance().start(builder, new AbstractDownloadListener() {
                @Override
                public void onConnected(DownloadTask task, String connectionPoint, boolean resume, int etag, int
                        contentLength) {
                    super.onConnected(task, connectionPoint, resume, etag, contentLength);
                    PhotoDownloadManager.onDownloadConnected(task.getDownloadId(), (String) task.getTag(), contentLength);
                }

                @Override
                public void onProgress(DownloadTask task, int currentOffset, int total) {
                    super.onProgress(task, currentOffset, total);
                    PhotoDownloadManager.onDownloadProgress(task.getDownloadId(), (String) task.getTag(), currentOffset, total);
                }

                @Override
                public void onError(DownloadTask task, Throwable e) {
                    PhotoDownloadManager.onDownloadError(task.getDownloadId(), (String) task.getTag(), e);
                }

                @Override
                public void onCompleted(final DownloadTask task) {
                    // Completion moves to the background pool because addWatermark blocks until
                    // the export ends.
                    ThreadPools.background.submit(() -> {
                        handleCompleted(video, task);
                    });
                }

                private void handleCompleted(Video video, final DownloadTask task) {
                    if (!video.hasWatermark) {
                        Video firstVideo;
                        synchronized (PhotoDownloadManager.class) {
                            // The video is looked up again by tag under the lock. If it was
                            // paused, removed or failed meanwhile, the method returns here and the
                            // video is never marked downloaded.
                            firstVideo = PhotoDownloadManager.downloadingVideoMap.get(Integer.valueOf((String) task.getTag()));
                        }
                        if (firstVideo == null) {
                            return;
                        } else {
                            firstVideo.taskId = task.getDownloadId();
                            PhotoDownloadManager.addWatermark(firstVideo, null);
                        }
                    }

                    // Completion then goes through the UI thread, where onDownloadCompleted looks
                    // the video up by tag once more before marking it.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishDownload(task);
                        }
                    });


                }

                private void finishDownload(final DownloadTask task) {
                    PhotoDownloadManager.onDownloadCompleted((String) task.getTag());
                }
            });
        }
    }

    /**
     * Exports a watermarked copy of the downloaded file and replaces the original with it.
     * Blocks until the export ends.
     */
    private static boolean addWatermark(final Video video, final ObservableEmitter<Video> emitter) {
        String path = VideoFileUtils.getFilePath(video);
        Log.d("PhotoDownloadManager", "addWatermark:" + path + "  authorId:" + video.author.id);
        final CountDownLatch latch = new CountDownLatch(1);
        // This is a one-element array, so the listener can report a failed move back to this
        // method through a captured final variable.
        final boolean[] moveFailed = new boolean[1];
        final File original = new File(path);
        // The export goes to a "water_" file in the video directory. Any leftover from an earlier
        // run is deleted first.
        final File watermarked = new File(AppStorage.getVideoDir(), "water_" + FileExtUtil.getFileName(path));
        FileUtils.deleteFile(watermarked);
        watermarked.getParentFile().mkdirs();
        String copyRightName = ResourceUtils.getString(R.string.watermark_title);
        WatermarkExportTask task = new WatermarkExportTask(original, watermarked, copyRightName, video.author, false, -1);
        final long startTime = SystemClock.elapsedRealtime();
        task.setExportListener(new ExportEventListener() {
            private boolean cancelled;

            @Override
            public void onFinished(ExportTask exportTask, EditorSdk2.RenderRange[] renderRanges) {
                // The file swap runs on the background pool, not in the export callback. The latch
                // is released only after the move and the final progress event.
                ThreadPools.background.submit(() -> {
                    this.finishWatermark(original, watermarked, video, startTime, latch);
                });
            }

            private void finishWatermark(File original, File watermarked, Video video, long startTime, CountDownLatch latch) {
                try {
                    FileUtils.deleteFile(original);
                    FileUtils.moveFile(watermarked, original);
                } catch (IOException e) {
                    e.printStackTrace();
                    moveFailed[0] = true;
                }

                EventBus.getDefault().post(new VideoProgressEvent(video, 100, startTime));
                // Each of onFinished, onError and onCancelled counts the latch down once, so the
                // await below returns on every outcome.
                latch.countDown();
            }

            @Override
            public void onProgress(ExportTask task, double progress) {
                // Once the subscriber is disposed, the flag stays set. A null emitter, as on the
                // download paths, never sets it.
                if (emitter != null && emitter.isDisposed()) {
                    this.cancelled = true;
                }

                if (this.cancelled) {
                    // The export is cancelled only when the video is in no queue. A disposed
                    // subscriber alone just stops the progress events.
                    if (!PhotoDownloadManager.isInQueue(video) && task != null) {
                        task.cancel();
                    }

                } else {
                    int percent = (int) (progress * 100.0D);
                    if (percent >= 100) {
                        // Progress is capped at 99, so 100 is posted only by finishWatermark after
                        // the file has been moved.
                        percent = 99;
                    }

                    EventBus.getDefault().post(new VideoProgressEvent(video, percent, startTime));
                }
            }

            @Override
            public void onError(ExportTask task) {
                latch.countDown();
            }

            @Override
            public void onCancelled(ExportTask task) {
                latch.countDown();
            }
        });
        task.start(AppContext.get());

        try {
            // An interrupt ends the wait early, and the result is then read from the task's state
            // at that moment.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        // The result comes from the task, so a cancelled or failed export returns its own status;
        // a failed move of the exported file returns false.
        return task.isSuccess() && !moveFailed[0];
    }

    private static synchronized boolean isInQueue(Video video) {
        return pendingVideos.contains(video) || downloadingVideos.contains(video);
    }

    private static synchronized void onDownloadConnected(int downloadId, String tag, int contentLength) {
        Log.d("PhotoDownloadManager", "connected etag:" + tag);
        // The tag is always String.valueOf(hashCode) as set in startDownload, so Integer.valueOf
        // parses it back to the map key.
        Video video = downloadingVideoMap.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        video.status = 3;
        video.taskId = downloadId;
        // The connect-time content length is stored with setCacheTime, and markVideoDownloaded
        // later copies that value into the cache length.
        VideoFileUtils.setCacheTime(video, contentLength);
        CachePhotoHelper.getInstance().saveVideoAsync(video);
        VideoCacheNotifier.notifyVideoChanged(video);
    }

    private static synchronized void onDownloadProgress(int downloadId, String tag, int currentOffset, int total) {
        Video video = downloadingVideoMap.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        video.status = 3;
        video.taskId = downloadId;
        // Every progress callback persists the byte offset and notifies listeners.
        VideoFileUtils.setCacheLength(video, currentOffset);
        CachePhotoHelper.getInstance().saveVideoAsync(video);
        VideoCacheNotifier.notifyVideoChanged(video);
    }

    private static synchronized void onDownloadError(int downloadId, String tag, Throwable e) {
        Log.d("PhotoDownloadManager", "error e:" + e.toString());
        Video video = downloadingVideoMap.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        video.taskId = downloadId;
        // The task is cancelled before the video is marked failed. It goes to pending with status
        // 5, and resumeVideo later clears its cache and restarts it.
        DownloadManager.getInstance().cancel(video.taskId);
        markVideoFailed(video);
    }

    private static void markVideoFailed(Video video) {
        // Not synchronized, so callers must hold the class lock; every caller here does. The video
        // goes to the end of pending, and its freed slot goes to the next waiting video.
        video.status = 5;
        downloadingVideoMap.remove(video.hashCode());
        downloadingVideos.remove(video);
        if (!pendingVideos.contains(video)) {
            pendingVideos.add(video);
            pendingVideoMap.put(video.hashCode(), video);
        }

        CachePhotoHelper.getInstance().saveVideoAsync(video);
        startNextPending();
        VideoCacheNotifier.notifyVideoChanged(video);
    }

    private static void saveToGallery(Video video) {
        // Depending on VideoFileUtils.shouldHideFromGallery, the file at the video's path is
        // either deleted through AudioUtils or added to the gallery through MediaStoreHelper.
        if (VideoFileUtils.shouldHideFromGallery(video)) {
            AudioUtils.deleteFile(VideoFileUtils.getFilePath(video));
        } else {
            MediaStoreHelper.addToGallery(AppContext.get(), VideoFileUtils.getFilePath(video));
        }

    }

    private static synchronized void markVideoDownloaded(Video video) {
        video.status = 4;
        saveToGallery(video);
        // Sets the cache length to the length stored at connect time, so the reported progress
        // equals the total.
        VideoFileUtils.setCacheLength(video, VideoFileUtils.getCacheTime(video));
        pendingVideoMap.remove(video.hashCode());
        pendingVideos.remove(video);
        downloadingVideoMap.remove(video.hashCode());
        downloadingVideos.remove(video);
        if (!downloadedVideos.contains(video)) {
            // The newest download goes to the front, so the downloaded list runs newest first.
            downloadedVideos.add(0, video);
        }

        CachePhotoHelper.getInstance().saveVideoAsync(video);
        // The notification is posted through CachePhotoHelper, not sent inline. The next pending
        // start therefore happens in that posted step.
        CachePhotoHelper.getInstance().post(() -> {
            notifyVideoChanged(video);
        });

    }


    private static void notifyVideoChanged(Video video) {
        // This runs without the lock, but startNextPending is synchronized, so it takes the lock
        // itself.
        startNextPending();
        VideoCacheNotifier.notifyVideoChanged(video);
        // VideoListChangedEvent tells list screens that the downloaded list itself changed, not
        // just one video's state.
        EventBus.getDefault().post(new VideoListChangedEvent());
    }

    private static synchronized void onDownloadCompleted(String tag) {
        Log.d("PhotoDownloadManager", "completed:" + Thread.currentThread());
        Video video = downloadingVideoMap.get(Integer.valueOf(tag));
        if (video == null) {
            return;
        }
        markVideoDownloaded(video);
    }

    /**
     * Starts the first waiting video when fewer than two downloads are running.
     */
    private static synchronized void startNextPending() {
        // Only status 1 entries are taken, and paused (2) and failed (5) ones are skipped. For
        // example, with one download running and pending [A(2), B(1), C(1)], B starts and A stays
        // paused.
        if (!pendingVideos.isEmpty() && downloadingVideos.size() < 2) {
            Video video = null;
            Iterator<Video> iterator = pendingVideos.iterator();

            while (iterator.hasNext()) {
                Video item = iterator.next();
                if (item.status == 1) {
                    // The loop breaks right after this removal, so the iterator is never advanced
                    // past the change.
                    pendingVideos.remove(item);
                    pendingVideoMap.remove(item.hashCode());
                    video = item;
                    break;
                }
            }

            if (video != null) {
                // The slot check above guarantees enqueueVideo puts the video in downloading with
                // status 3, unless it is already there.
                boolean result = enqueueVideo(video);
                if (result) {
                    startDownload(video);
                }
            }

        }
    }
}
