/*
 * Tracks upload tasks by id, runs each one through a single background thread and reports state
 * and progress changes to registered listeners. start registers the task, sets it to initialized
 * and queues an UploadWorker. The worker picks a strategy from the media type and cover file,
 * moves the task to in progress and subscribes to the upload. Every change is posted as a copy of
 * the task. Cancel removes the task and marks it cancelled, and the worker checks this before
 * starting and in each progress callback.
 */
package com.dalrario.kwik.publish.upload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.publish.UploadStateMachine;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.strategy.ChunkedUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.CoverFirstUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.MultiFileUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.MultiModeUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.SingleFileUploadStrategy;
import com.dalrario.kwik.publish.upload.strategy.UploadStrategy;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.util.StringUtils;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.common.NamedThreadFactory;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 负责管理上传过程.
 * States: 101 initialized, 102 in progress, 103 completed, 104 failed, 105 cancelled.
 */
public final class UploadManager {
    /**
     * Entries are removed on success and on cancel but kept on failure, which is what lets retry
     * find a failed task by id.
     */
    final Map<Long, UploadTask> tasks = new ConcurrentHashMap<>();
    final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    final UploadStateMachine stateMachine = new UploadStateMachine();

    /**
     * Having one thread means queued workers have their run methods executed one at a time, in
     * submission order.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("UploadManager"));

    public boolean retry(long taskId) {
        UploadTask task = tasks.get(taskId);
        // Both retry counters are reset before the failed task goes through start again.
        if (task != null && task.state == 104) {
            task.fallbackRetryCount = 0;
            task.retryCount = 0;
            start(task);
            return true;
        }
        return false;
    }

    public void start(UploadTask uploadTask) {
        // Reset because updateProgress drops any value lower than the stored one.
        uploadTask.progress = 0;
        tasks.put(uploadTask.taskId, uploadTask);
        setState(101, uploadTask);
        UploadWorker uploadWorker = new UploadWorker(uploadTask);
        executor.execute(uploadWorker);
    }

    public boolean cancel(long taskId) {
        // Removing the task first means a later retry of this id returns false. When the state
        // machine allows the change to 105, the worker still holding the task stops.
        UploadTask uploadTask = tasks.remove(taskId);
        if (uploadTask != null) {
            setState(105, uploadTask);
            return true;
        }
        return false;
    }

    public void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Transitions the state machine rejects are dropped silently. Terminal states stamp endTime,
     * which the stats reporter subtracts from startTime. A copy is posted, so listeners get a
     * snapshot rather than the live task.
     */
    synchronized void setState(int newState, final UploadTask uploadTask) {
        if (!stateMachine.isTransitionAllowed(uploadTask.state, newState)) {
            return;
        }

        if (newState == 103 ||
                newState == 105 ||
                newState == 104) {
            uploadTask.endTime = System.currentTimeMillis();
        }
        uploadTask.state = newState;
        final UploadTask task = uploadTask.copy();
        ThreadUtils.post(() -> dispatchState(task));
    }

    private void dispatchState(UploadTask task) {
        for (UploadListener listener : listeners) {
            listener.onStateChanged(task);
        }
    }

    /**
     * Progress is reported only in state 102 and never goes backwards. For example, 0.4 arriving
     * after 0.6 is dropped, while an equal value is sent again.
     */
    synchronized void updateProgress(float progress, final UploadTask uploadTask) {
        if (uploadTask.state != 102) {
            return;
        }

        if (progress < uploadTask.progress) {
            return;
        }
        uploadTask.progress = progress;
        final UploadTask task = uploadTask.copy();

        ThreadUtils.post(() -> dispatchProgress(task));
    }

    private void dispatchProgress(UploadTask task) {
        for (UploadListener listener : listeners) {
            listener.onProgressChanged(task);
        }
    }

    public interface UploadListener {
        void onStateChanged(UploadTask task);

        void onProgressChanged(UploadTask task);
    }

    public final class UploadWorker implements Runnable {
        final UploadTask task;
        final UploadStrategy<UploadTask, UploadResponse> strategy;
        private final UploadProgressListener progressCallback = new UploadProgressListener() {
            @Override
            public boolean onProgress(int progress, int total, Object context) {
                // Fraction sent, e.g. 512 of 2048 gives 0.25.
                float value = (float) progress / total;
                updateProgress(value, task);
                // returning true aborts the upload once the task is cancelled
                return task.state == 105;
            }
        };

        private UploadWorker(UploadTask task) {
            this.task = task;
            this.strategy = createUploader(task);
        }

        /**
         * mediaType 3 selects the single-file strategy and 1 the multi-file one. Any other type is
         * chunked under the multi-mode strategy, and wrapped in cover-first when a cover path is
         * set and that file exists. For example, type 2 with an existing cover gives
         * CoverFirst(MultiMode(Chunked)).
         */
        UploadStrategy createUploader(UploadTask task) {
            if (task.config.mediaType == 3) {
                return new SingleFileUploadStrategy();
            }

            if (task.config.mediaType == 1) {
                return new MultiFileUploadStrategy();
            }

            if (!TextUtils.isEmpty(task.config.coverFilePath) &&
                    new File(task.config.coverFilePath).exists()) {
                return new CoverFirstUploadStrategy(
                        new MultiModeUploadStrategy(
                                new ChunkedUploadStrategy(progressCallback)));
            }

            return new MultiModeUploadStrategy(
                    new ChunkedUploadStrategy(progressCallback));
        }

        @SuppressLint("CheckResult")
        @Override
        public void run() {
            if (task.state == 105) {
                tasks.remove(task.taskId);
                return;
            }
            // This must come before updateProgress, which ignores tasks not in state 102.
            setState(102, task);
            updateProgress(0f, task);
            task.startTime = System.currentTimeMillis();
            // The raw response is stored before mapping, so it is kept even when ResponseMapper
            // rejects it. The stats reporter later reads the request URL from it.
            strategy.upload(task, progressCallback)
                    .doOnNext(this::storeResponse)
                    .map(new ResponseMapper<>())
                    .subscribe(this::onSuccess, this::onFailure);
        }

        private void storeResponse(ApiResponse response) {
            task.response = response;
        }

        private void onSuccess(UploadResponse response) {
            // Sent while the state is still 102; after the change to 103, updateProgress would
            // drop it.
            updateProgress(1f, task);
            task.result = response;
            setState(103, task);
            tasks.remove(task.taskId);
        }

        private void onFailure(Throwable error) {
            // Only the cause is checked: a timeout, or a message starting with "502", also
            // notifies ApiClient.
            Throwable cause = error.getCause();
            if (cause != null &&
                    (cause instanceof SocketTimeoutException ||
                            StringUtils.emptyIfNull(cause.getMessage()).startsWith("502"))) {
                ApiClient.onRequestFailed();
            }
            task.error = error;
            setState(104, task);
        }
    }
}
