/*
 * Uploads a task's cover image first and only then passes the same task to the wrapped strategy
 * for the main upload. The cover request is retried through RetryFunction. Its final outcome is
 * logged with the request host, normalized URL and send time. The cover key from its response is
 * written into task.statusMessage before the delegate runs, so the delegate sees that key on the
 * shared task.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.kwik.publish.upload.RetryFunction;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.model.CoverUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.stats.PublishUploadLogger;
import com.dalrario.retrofit.function.Consumers;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;

import retrofit2.HttpException;
import retrofit2.Response;

public class CoverFirstUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    /**
     * Strategy that runs the main upload once the cover has succeeded. It receives the caller's
     * progress listener, which the cover request never uses because it passes a null listener.
     */
    private final UploadStrategy mDelegate;

    public CoverFirstUploadStrategy(UploadStrategy delegate) {
        mDelegate = delegate;
    }

    @Override
    public Observable<ApiResponse<UploadResponse>> upload(UploadTask task, UploadProgressListener listener) {
        PublishUploadLogger.logStart(task);
        // The success and failure hooks sit after the retry and before flatMap. They see only the
        // cover request's final outcome and never errors raised by the delegate's upload.
        return uploadCover(task)
                .doOnNext(Consumers.wrap(response -> reportUploadSuccess(task, response)))
                .doOnError(Consumers.wrap(error -> reportUploadFailure(task, error)))
                .flatMap(response -> uploadVideoAfterCover(task, listener, response));
    }

    private static void reportUploadSuccess(UploadTask task, ApiResponse response) {
        PublishUploadLogger.logSuccess(
                response.raw().request().url().host(),
                UrlUtils.normalizeUrl(response.raw().request().url().toString()),
                response.raw().sentRequestAtMillis(),
                task
        );
    }

    /**
     * Only HttpException carries a Retrofit response to read the host, URL and send time from. Any
     * other error is not logged here but still reaches the subscriber.
     */
    private static void reportUploadFailure(UploadTask task, Throwable error) {
        if (error instanceof HttpException) {
            Response<?> response = ((HttpException) error).response();
            PublishUploadLogger.logFailure(
                    response.raw().request().url().host(),
                    UrlUtils.normalizeUrl(response.raw().request().url().toString()),
                    response.raw().sentRequestAtMillis(),
                    task,
                    error
            );
        }
    }

    private ObservableSource uploadVideoAfterCover(UploadTask task, UploadProgressListener listener, ApiResponse coverResponse) {
        // The data is cast to CoverUploadResponse. A response holding another type would throw
        // ClassCastException inside flatMap and end the stream with that error.
        String coverKey = ((CoverUploadResponse) coverResponse.getData()).coverKey;
        task.statusMessage = coverKey;
        return mDelegate.upload(task, listener);
    }

    private Observable<ApiResponse<CoverUploadResponse>> uploadCover(UploadTask task) {
        return UploadApis.goUploadApi().uploadCover(MultipartUtils.createFilePart("cover", new File(task.config.coverFilePath), null))
                .observeOn(RxSchedulers.ioScheduler)
                .retryWhen(new RetryFunction());
    }
}
