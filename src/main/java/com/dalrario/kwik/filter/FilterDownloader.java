/*
 * Downloads filter archives and unpacks them into the app's filter directory, with one callback
 * per filter id. startDownload hands a DownloadCallback to the download manager and records the
 * task id. The callback forwards progress, unzips the finished temp file into a folder named by
 * the filter id, then notifies its listeners once and logs a resource download stat. Through the
 * callbacks map, a later startDownload or addListener attaches more listeners to the same filter's
 * callback; through taskIds, isDownloading and getDownloadProgress query the running task.
 */
package com.dalrario.kwik.filter;

import android.os.SystemClock;
import android.util.Log;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.util.DnsUtils;
import com.dalrario.util.StringUtils;
import com.dalrario.util.UrlUtils;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.DirUtils;
import com.dalrario.util.file.FileUtils;
import com.dalrario.util.file.StorageUtils;
import com.kuaishou.proto.log.client.stat.event.ClientStat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FilterDownloader {
    /**
     * Keyed by filter id; entries are never removed here, so every later startDownload for a
     * filter reuses that filter's callback.
     */
    private final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Holds the last task id started for each filter id; each new startDownload overwrites it.
     */
    private final Map<String, Integer> taskIds = new HashMap<>();
    private volatile Filter currentFilter;

    /**
     * Receives events from DownloadCallback: onProgress only when the total is known, onStart
     * after the archive has been unpacked, and onFailure when the download fails.
     */
    public interface DownloadListener {
        void onFailure(Filter filter, Throwable throwable);

        void onProgress(Filter filter, int soFar, int total);

        void onStart(Filter filter);
    }

    static class DownloadCallback extends AbstractDownloadListener {
        final Filter filter;
        final List<DownloadListener> listeners = new ArrayList<>();
        /**
         * Captured when the callback is built, so for a reused callback the logged costs count
         * from the first start for that filter.
         */
        final long startTime;

        DownloadCallback(Filter filter, DownloadListener downloadListener) {
            this.filter = filter;
            if (downloadListener != null) {
                this.listeners.add(downloadListener);
            }
            this.startTime = SystemClock.elapsedRealtime();
        }

        public void addListener(DownloadListener downloadListener) {
            if (downloadListener != null) {
                this.listeners.add(downloadListener);
            }
        }

        public void clearListeners() {
            this.listeners.clear();
        }

        @Override
        public void onProgress(DownloadTask downloadTask, int soFar, int total) {
            super.onProgress(downloadTask, soFar, total);
            // A total of -1 is skipped, so listeners only see progress with a known size.
            if (total != -1) {
                for (DownloadListener listener : this.listeners) {
                    listener.onProgress(this.filter, soFar, total);
                }
            }
        }

        // Replaces the filter directory with the contents of the downloaded archive.
        @Override
        public void onCompleted(DownloadTask downloadTask) throws IOException {
            super.onCompleted(downloadTask);
            DirUtils.mkdirs(AppStorage.getFilterDir());
            File file = new File(downloadTask.getTargetPath());
            // Removing the old folder first means the unzip starts from an empty target, so no
            // file from an earlier copy of the filter is left behind; a delete failure is reported
            // and unpacking still goes ahead.
            try {
                FileUtils.delete(new File(AppStorage.getFilterDir().getAbsolutePath() + File.separator + FilterManager.getFilterId(this.filter)));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            ZipUtils.unzip(file, new File(AppStorage.getFilterDir().getAbsolutePath() + File.separator + FilterManager.getFilterId(this.filter)));
            // The temp archive is deleted before success is reported, and the result of the delete
            // is not checked.
            file.delete();
            onSuccess(downloadTask);
        }

        public void onSuccess(DownloadTask downloadTask) throws IOException {
            for (DownloadListener listener : this.listeners) {
                listener.onStart(this.filter);
            }
            // Clearing after notifying means each listener hears at most one outcome; a later
            // startDownload must add its listener again.
            this.listeners.clear();
            ClientStat.ResourceDownloadEvent event = new ClientStat.ResourceDownloadEvent();
            event.resourceType = 3;
            event.downloadType = 1;
            event.ratio = 1.0f;
            event.downloadedSize = downloadTask.getDownloadedBytes();
            event.totalSize = downloadTask.getTotalBytes();
            event.url = this.filter.resourceUrl;
            String host = UrlUtils.getHost(this.filter.resourceUrl);
            event.host = host;
            event.tag = "";
            event.cached = false;
            event.ip = DnsUtils.getIp(host);
            event.ipType = DnsUtils.getIpType(host);
            event.status = 1;
            // Both costs use the same elapsed time since startTime; the download and unpack steps
            // are not timed separately.
            event.totalCost = SystemClock.elapsedRealtime() - this.startTime;
            event.downloadCost = SystemClock.elapsedRealtime() - this.startTime;
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.resourceDownloadEvent = event;
            EventLogger.getInstance().log(statPackage);
        }

        @Override
        public void onError(DownloadTask downloadTask, Throwable throwable) {
            super.onError(downloadTask, throwable);
            for (DownloadListener listener : this.listeners) {
                listener.onFailure(this.filter, throwable);
            }
            this.listeners.clear();
            ClientStat.ResourceDownloadEvent event = new ClientStat.ResourceDownloadEvent();
            event.resourceType = 3;
            event.downloadType = 1;
            event.ratio = 1.0f;
            event.downloadedSize = downloadTask.getDownloadedBytes();
            event.totalSize = downloadTask.getTotalBytes();
            event.url = this.filter.resourceUrl;
            String host = UrlUtils.getHost(this.filter.resourceUrl);
            event.host = host;
            event.tag = "";
            event.cached = false;
            // The message joins the stack trace with the file path, existence and free space from
            // buildDebugInfo.
            event.errorMessage = StringUtils.emptyIfNull(Log.getStackTraceString(throwable)) + FilterDownloader.buildDebugInfo(downloadTask);
            event.ip = DnsUtils.getIp(host);
            event.ipType = DnsUtils.getIpType(host);
            event.status = 3;
            ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
            statPackage.resourceDownloadEvent = event;
            EventLogger.getInstance().log(statPackage);
        }
    }

    /**
     * Each field is appended in its own try block, so a failure reading one of them, such as the
     * free space, is reported while the others are still included.
     */
    public static String buildDebugInfo(DownloadTask downloadTask) {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("\nFilePath: " + downloadTask.getTargetPath());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        try {
            builder.append("\nFileExist: " + new File(downloadTask.getTargetPath()).exists());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        try {
            builder.append("\nAvailableSize: " + StorageUtils.getAvailableSize(downloadTask.getTargetPath()));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return builder.toString();
    }

    /** The filter the editor is on now: a download finishing later is applied only if it is this one. */
    public void setCurrentFilter(Filter filter) {
        this.currentFilter = filter;
    }

    public Filter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * A null filter is ignored. The archive is saved as "<filter id>.tmp" in the filter directory,
     * and onCompleted unpacks it into the folder with the same id.
     */
    public void startDownload(Filter filter, DownloadListener downloadListener) {
        if (filter != null) {
            DownloadTask.Builder builder = new DownloadTask.Builder(filter.resourceUrl).setDirectory(AppStorage.getFilterDir().getAbsolutePath())
                    .setFileName(FilterManager.getFilterId(filter) + ".tmp");
            // An existing callback for this id is reused and gets the new listener added, so any
            // listeners still attached from an earlier start also receive this task's events.
            DownloadCallback downloadCallback = this.callbacks.get(filter.id);
            if (downloadCallback == null) {
                downloadCallback = new DownloadCallback(filter, null);
            }
            downloadCallback.addListener(downloadListener);
            int taskId = DownloadManager.getInstance().start(builder, downloadCallback);
            this.taskIds.put(filter.id, taskId);
            this.callbacks.put(filter.id, downloadCallback);
        }
    }

    /**
     * Only attaches to a download already started for this filter; with no callback, the listener
     * is dropped.
     */
    public void addListener(Filter filter, DownloadListener downloadListener) {
        if (filter != null) {
            DownloadCallback downloadCallback = this.callbacks.get(filter.id);
            if (downloadCallback != null) {
                downloadCallback.addListener(downloadListener);
            }
        }
    }

    /**
     * Detaches every listener so none is notified later; the download manager is not called here,
     * and the callback stays in the map.
     */
    public void cancelDownload(Filter filter) {
        if (filter != null) {
            DownloadCallback downloadCallback = this.callbacks.get(filter.id);
            if (downloadCallback != null) {
                downloadCallback.clearListeners();
            }
        }
    }

    /**
     * Returns false for a null filter or one never started here; otherwise the download manager
     * decides from the recorded task id.
     */
    public boolean isDownloading(Filter filter) {
        if (filter == null) {
            return false;
        }
        Integer num = this.taskIds.get(filter.id);
        if (num == null) {
            return false;
        }
        return DownloadManager.getInstance().isRunning(num);
    }

    public int getDownloadProgress(Filter filter) {
        if (filter == null) {
            return 0;
        }
        Integer num = this.taskIds.get(filter.id);
        if (num == null) {
            return 0;
        }
        // Gives the percent of bytes received: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
        return (int) (DownloadManager.getInstance().getTask(num.intValue()).getDownloadedBytes() * 100.0f / DownloadManager.getInstance().getTask(num.intValue()).getTotalBytes());
    }
}
