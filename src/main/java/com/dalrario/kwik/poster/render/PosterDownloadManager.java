/*
 * Downloads a poster's zip archive, unpacks it into a per-poster cache directory, parses its
 * layout.json into layout info, and reports each stage through EventBus events. download() is the
 * entry point: it reuses an already unpacked directory, re-posts progress for a download already
 * running, or starts a new DownloadTask whose listener schedules the unzip on RxSchedulers.ASYNC.
 * Status and progress per poster id are shared between the calling thread and the download and
 * async threads, so status changes happen inside synchronized(statusById).
 */
package com.dalrario.kwik.poster.render;

import android.text.TextUtils;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.poster.event.PosterProgressEvent;
import com.dalrario.kwik.poster.event.PosterRemovedEvent;
import com.dalrario.kwik.poster.event.PosterSelectedEvent;
import com.dalrario.kwik.poster.event.PosterShareEvent;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.FileUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final public class PosterDownloadManager {
    // 0 = downloading, 1 = failed
    private Map<Integer, Integer> statusById = new HashMap<>();
    /**
     * Written from download listener callbacks and read under the status lock, hence a
     * synchronized map; it keeps the last posted value so a repeated download() call can post it
     * again.
     */
    private Map<Integer, Float> progressById = Collections.synchronizedMap(new HashMap<>());
    /**
     * One lock object per poster id, created lazily by lockFor and never removed, so unzips of the
     * same poster run one at a time.
     */
    private Map<Integer, Object> lockById = new HashMap<>();

    private PosterDownloadManager() {
    }

    public static PosterDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void download(final PosterItem poster) {
        // A poster whose layout is already parsed is ready, so it goes straight to sharing with no
        // file or network work.
        if (poster.layoutInfo != null) {
            EventBus.getDefault().post(new PosterShareEvent(poster));
            return;
        }

        final File downloadDir = AppStorage.getPosterCacheDir();
        final File zipFile = new File(downloadDir, poster.id + ".zip");
        final File posterDir = PosterFiles.getPosterDir(poster);
        // The status check and the status update below must happen together so that two calls for
        // the same id cannot both start work.
        synchronized (statusById) {
            final Integer running = statusById.get(poster.id);
            // An unpacked directory with no download running (status absent or 1) is reused: only
            // the layout is parsed again, off the calling thread. With status 0 the directory may
            // be in the middle of an unzip, so the code falls through.
            if (posterDir.exists() && (running == null || running != 0)) {
                statusById.put(poster.id, 0);
                EventBus.getDefault().post(new PosterRemovedEvent(poster));
                // 0.99 is the same cap that download progress uses, which leaves the last step for
                // layout parsing.
                EventBus.getDefault().post(new PosterProgressEvent(poster, 0.99f));
                Observable.fromCallable(() -> finishCached(poster))
                        .subscribeOn(RxSchedulers.ASYNC)
                        .subscribe(Functions.emptyConsumer(), e -> handleCacheError(poster, e));
                return;
            }

            // When offline, the poster is reported as selected instead of starting a download, and
            // its status is left unchanged.
            if (!NetworkUtils.isNetworkConnected()) {
                EventBus.getDefault().post(new PosterSelectedEvent(poster));
                return;
            }

            // avoid re-download
            Integer status = statusById.get(poster.id);
            // A download is already running, so this re-posts the removed event and the last known
            // progress (0 before the first callback) instead of starting a second task.
            if (status != null && status == 0) {
                EventBus.getDefault().post(new PosterRemovedEvent(poster));
                Float progress = progressById.get(poster.id);
                EventBus.getDefault().post(new PosterProgressEvent(poster, progress == null ? 0 : progress));
                return;
            }
            // The id is claimed while the lock is still held, so from here on any other call takes
            // the branch above.
            statusById.put(poster.id, 0);
        }

        EventBus.getDefault().post(new PosterRemovedEvent(poster));

        final DownloadTask.Builder builder =
                new DownloadTask.Builder(poster.resource)
                        .setDirectory(downloadDir.getAbsolutePath())
                        .setFileName(zipFile.getName());

        DownloadManager.getInstance().start(builder, new AbstractDownloadListener() {
            @Override
            public void onProgress(DownloadTask task, int current, int total) {
                // Scales the reported progress into 0 to 0.99; for example, 50 of 200 gives 0.25 *
                // 0.99 = 0.2475.
                final float progress = (float) current / total * 0.99f;
                EventBus.getDefault().post(new PosterProgressEvent(poster, progress));
                progressById.put(poster.id, progress);
            }

            @Override
            public void onCompleted(DownloadTask task) {
                scheduleUnzip(poster, zipFile, posterDir);
            }

            @Override
            public void onError(DownloadTask task, Throwable e) {
                markFailed(poster, e);
            }

            @Override
            public void onCancelled(DownloadTask task) {
                markFailed(poster, new Exception("canceled"));
            }

            private void scheduleUnzip(PosterItem poster, File zipFile, File posterDir) {
                // Unzipping runs on RxSchedulers.ASYNC instead of the listener's callback thread,
                // and any exception it throws reaches onUnzipError.
                Observable.fromCallable(() -> unzip(poster, posterDir, zipFile))
                        .subscribeOn(RxSchedulers.ASYNC)
                        .subscribe(Functions.emptyConsumer(), e -> onUnzipError(poster, e));
            }

            private Boolean unzip(PosterItem poster, File posterDir, File zipFile) throws IOException {
                // With the per-poster lock, a concurrent unzip of the same poster waits here and
                // then finds the directory already present.
                synchronized (lockFor(poster.id)) {
                    if (posterDir.exists()) {
                        return true;
                    }
                    try {
                        ZipUtils.unzip(zipFile, posterDir);
                        final PosterLayoutInfo layoutInfo = parseLayout(poster);
                        // Done under the same lock that download() holds while it reads and sets
                        // status.
                        synchronized (statusById) {
                            statusById.remove(poster.id);
                            progressById.remove(poster.id);
                            poster.layoutInfo = layoutInfo;
                            EventBus.getDefault().post(new PosterShareEvent(poster));
                        }
                    } catch (Throwable e) {
                        // A failed unzip or parse removes the partial directory so that the next
                        // download() does not treat it as cached; the error is rethrown so it
                        // reaches markFailed.
                        FileUtils.delete(posterDir);
                        throw e;
                    } finally {
                        // The zip is deleted whether or not unpacking succeeded.
                        zipFile.delete();
                    }
                }
                return true;
            }

            private void onUnzipError(PosterItem poster, Throwable e) {
                markFailed(poster, e);
            }
        });
    }

    /**
     * Finishes a poster that is already unpacked in the same way a fresh unzip does: it clears
     * status and progress, sets layoutInfo and posts the share event. An IOException from reading
     * layout.json goes to handleCacheError.
     */
    private Boolean finishCached(final PosterItem poster) throws IOException {
        final PosterLayoutInfo layoutInfo = parseLayout(poster);
        synchronized (statusById) {
            statusById.remove(poster.id);
            progressById.remove(poster.id);
            poster.layoutInfo = layoutInfo;
            EventBus.getDefault().post(new PosterShareEvent(poster));
        }
        return true;
    }

    private void handleCacheError(PosterItem poster, Throwable error) {
        markFailed(poster, error);
    }

    /**
     * Returns the same lock object for a given id every time, creating it under lockById on the
     * first request.
     */
    Object lockFor(int posterId) {
        synchronized (lockById) {
            Object lock = lockById.get(posterId);
            if (lock == null) {
                lock = new Object();
                lockById.put(posterId, lock);
            }
            return lock;
        }
    }

    /**
     * Reports the error and sets status 1, so a later download() starts over instead of treating
     * the poster as running. It then posts a selected event and deletes the poster directory after
     * leaving the status lock.
     */
    void markFailed(PosterItem poster, Throwable e) {
        ErrorReporter.report(e);
        synchronized (statusById) {
            statusById.put(poster.id, 1);
            progressById.remove(poster.id);
            EventBus.getDefault().post(new PosterSelectedEvent(poster));
        }
        FileUtils.delete(PosterFiles.getPosterDir(poster));
    }

    /**
     * Reads layout.json from the poster directory, parses it with Gson and replaces "${0}" in each
     * node's path and font with the directory's absolute path; with directory /cache/42,
     * "${0}/bg.jpeg" becomes "/cache/42/bg.jpeg".
     */
    PosterLayoutInfo parseLayout(PosterItem poster) throws IOException {
        final File posterDir = PosterFiles.getPosterDir(poster);
        final String posterDirPath = posterDir.getAbsolutePath();
        final String layoutJson = FileUtils.readString(new File(posterDir, "layout.json"));
        PosterLayoutInfo layoutInfo = JsonHelper.GSON.fromJson(layoutJson, PosterLayoutInfo.class);
        if (!CollectionUtils.isEmpty(layoutInfo.nodes)) {
            // "${0}" in layout paths stands for the poster directory
            for (PosterNode n : layoutInfo.nodes) {
                if (!TextUtils.isEmpty(n.path) && n.path.contains("${0}")) {
                    n.path = n.path.replace("${0}", posterDirPath);
                }

                if (n.textAppearance != null
                        && !TextUtils.isEmpty(n.textAppearance.font)
                        && n.textAppearance.font.contains("${0}")) {
                    n.textAppearance.font = n.textAppearance.font.replace("${0}", posterDirPath);
                }
            }
        }
        return layoutInfo;
    }

    public void cleanupStale(List<PosterItem> posters) {
        // Returns at once; the directory scan and the deletions run on ThreadPools.background.
        ThreadPools.background.execute(() -> deleteUnlisted(posters));
    }

    /**
     * Deletes every entry in the poster cache directory that is not a listed poster's directory or
     * zip (which may still be downloading). Matching uses File equality, so the paths must come
     * from PosterFiles.getPosterDir.
     */
    private static void deleteUnlisted(List<PosterItem> activePosters) {
        final File[] cachedFiles = AppStorage.getPosterCacheDir().listFiles();
        // There is nothing to delete when the cache directory lists no entries.
        if (CollectionUtils.isEmpty(cachedFiles)) {
            return;
        }

        final Set<File> activeFiles = new HashSet<>();
        // For each listed poster, both its directory and its zip path are kept.
        for (PosterItem p : activePosters) {
            activeFiles.add(PosterFiles.getPosterDir(p));
            activeFiles.add(new File(AppStorage.getPosterCacheDir(), p.id + ".zip"));
        }

        for (File f : cachedFiles) {
            if (!activeFiles.contains(f)) {
                FileUtils.delete(f);
            }
        }
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization runs once, so every caller gets the same object.
     */
    private static final class SingletonHolder {
        static final PosterDownloadManager INSTANCE = new PosterDownloadManager();
    }

}
