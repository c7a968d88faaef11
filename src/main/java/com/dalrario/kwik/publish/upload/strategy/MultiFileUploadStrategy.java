/*
 * Uploads the task's file through a per-batch token. It asks the server for a token sized to the
 * number of paths, then uploads each path in parallel with a 1-based index and the count. Progress
 * for each file is kept in a SparseArray keyed by that index and summed under the instance lock.
 * The outer listener therefore sees one running total against the combined size of all files. Only
 * the last upload response is passed on.
 */
package com.dalrario.kwik.publish.upload.strategy;

import android.util.SparseArray;

import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadToken;
import com.dalrario.kwik.publish.upload.params.UploadParams;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.kwik.publish.upload.RetryFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiFileUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    /**
     * Bytes sent per file, keyed by the 1-based index; it is read and written only inside
     * synchronized methods.
     */
    private final SparseArray progressByIndex = new SparseArray();
    volatile boolean cancelled;

    @Override
    public Observable<ApiResponse<UploadResponse>> upload(UploadTask task,
            UploadProgressListener progressListener) {
        // filePath is a single path, so this list has one entry and the token is requested for a
        // count of 1.
        final List<String> file = Arrays.asList(task.config.filePath);
        return UploadApis.goUploadApi().getPicToken(file.size())
                .map(new ResponseMapper<>())
                .observeOn(RxSchedulers.MAIN)
                .flatMap((token) -> uploadWithToken(task, file, progressListener, token))
                .lastOrError()
                .toObservable();
    }

    private ObservableSource<ApiResponse<UploadResponse>> uploadWithToken(
            UploadTask task,
            List<String> fileNames,
            UploadProgressListener progressListener,
            UploadToken token
    ) {
        return uploadFiles(task, token.token, fileNames, progressListener);
    }

    Observable<ApiResponse<UploadResponse>> uploadFiles(
            final UploadTask task,
            final String token,
            final List<String> fileNames,
            final UploadProgressListener eventListener
    ) {
        return Observable.range(0, fileNames.size())
                .flatMap((integer) -> uploadFile(fileNames, task, token, eventListener, integer));
    }

    private ObservableSource<ApiResponse<UploadResponse>> uploadFile(
            List<String> fileNames,
            final UploadTask task, final String token,
            final UploadProgressListener eventListener,
            Integer integer
    ) {
        File file = new File(fileNames.get(integer));
        // The total of all files' lengths, used as the denominator of the combined progress.
        final int totalSize = computeTotalSize(fileNames);
        // The server index is 1-based: range value 0 is sent as index 1 of count 1.
        final Integer index = integer + 1;
        final int count = fileNames.size();
        final UploadProgressListener progressListener = createProgressListener(index, totalSize,
                eventListener);
        Map<String, String> params = new HashMap<>(UploadParams.buildParams(task));
        params.put("token", token);
        params.put("index", String.valueOf(index));
        params.put("count", String.valueOf(count));
        return UploadApis.goUploadApi()
                .uploadPic(MultipartUtils.createPartMap(params),
                        MultipartUtils.createFilePart("photo", file, progressListener))
                .observeOn(
                        RxSchedulers.MAIN)
                .retryWhen(new RetryFunction());
    }

    /**
     * Binds the file's index and the batch total, so each file's callback feeds the shared
     * onProgress.
     */
    UploadProgressListener createProgressListener(
            final int index,
            final int totalSize,
            final UploadProgressListener progressListener
    ) {
        return (uploadedSize, fileTotal, progressInfo) -> {
            return onProgress(index, progressListener, totalSize, uploadedSize, fileTotal,
                    progressInfo);
        };
    }

    private synchronized boolean onProgress(
            int index,
            UploadProgressListener progressListener,
            int totalSize,
            int uploadedSize,
            int fileTotal,
            Object progressInfo
    ) {
        // After cancellation, no more progress is stored and true is returned to every callback.
        if (cancelled) {
            return cancelled;
        }
        progressByIndex.put(index, uploadedSize);
        if (progressListener != null) {
            // The listener's return value decides cancellation for the whole batch.
            cancelled = progressListener.onProgress(getUploadedBytes(), totalSize, progressInfo);
        }
        return cancelled;
    }

    synchronized int getUploadedBytes() {
        int uploadedSize = 0;
        for (int index = 0; index < progressByIndex.size(); index++) {
            uploadedSize += (int) progressByIndex.valueAt(index);
        }
        return uploadedSize;
    }

    int computeTotalSize(List<String> fileNames) {
        // An empty list gives 0.
        if (CollectionUtils.isEmpty(fileNames)) {
            return 0;
        }
        int totalSize = 0;
        for (String file : fileNames) {
            totalSize += new File(file).length();
        }
        return totalSize;
    }

}
