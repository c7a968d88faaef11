/*
 * Uploads a video in parts and then publishes it under the key the server assigned. uploadSegments
 * computes the file's size and CRC32 and asks the server for a file key and part size. It then
 * uploads every byte range in parallel, each with its own retry policy, and reduces the results to
 * one Boolean. upload calls uploadWhole only when that Boolean is true; otherwise it fails with a
 * cancel or segment error. Instance fields carry state between stages: fileKey and partCount come
 * from the key response, partProgress holds bytes sent per part, and cancelled is set by the
 * progress callback.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.d.prefs.ModelPreferenceHelper;
import com.dalrario.kwik.helper.error.ErrorUtils;
import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.publish.upload.UploadFileKeys;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.exception.SegmentUploadFailedException;
import com.dalrario.kwik.publish.upload.exception.UserCancelledException;
import com.dalrario.kwik.publish.upload.model.SegmentUploadResponse;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.params.UploadParams;
import com.dalrario.kwik.publish.upload.stats.UploadProgressLogger;
import com.dalrario.retrofit.function.Consumers;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.MultipartBody;

import retrofit2.HttpException;

public final class ChunkedUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    /**
     * Incremented once for each part whose upload still fails after its retries; it is reported in
     * the chunk logs.
     */
    int failureCount;
    String fileKey;
    UploadProgressListener progressListener;
    /**
     * Set from the outer listener's return value. Once true, part listeners stop recording
     * progress, and errors are logged as progress instead of failure.
     */
    volatile boolean cancelled;
    /**
     * Reset to true at the start of uploadSegments and cleared when any part errors.
     */
    boolean allPartsOk;
    int partCount;
    /**
     * Bytes sent so far for each part, indexed by part number; it is synchronized because flatMap
     * lets parts run concurrently.
     */
    final List<Integer> partProgress;
    long startTime;

    /**
     * retryWhen handler for one part: each error either fails the part at once or schedules a
     * resubscription after a delay. A new instance is made for each part, so the counter is per
     * part. With a maximum of 3, errors one to three each wait and retry, and the fourth error
     * fails.
     */
    public class RetryPolicy implements Function {
        /**
         * Both limits are read from preferences when the policy is constructed.
         */
        private final int maxRetries = ModelPreferenceHelper.getPartFileUploadTimes();
        private final int retryDelaySeconds = ModelPreferenceHelper.getPartFileUploadInterval();

        private int retryCount;

        @Override
        public Object apply(Object throwableFlowable) {
            return retryFlow((Observable) throwableFlowable);
        }

        public Observable<?> retryFlow(Observable<? extends Throwable> error) {
            // Each upstream error maps either to a timer, whose emission triggers the retry, or to
            // an error, which ends the retry loop.
            return error.flatMap((e) -> shouldRetry(e));
        }

        private ObservableSource<?> shouldRetry(Throwable e) {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                if (httpException.response() != null) {
                    Object body = httpException.response().body();
                    if (body instanceof ApiResponse) {
                        ApiResponse apiResponse = (ApiResponse) body;
                        // result code 209 is not retried here
                        if (apiResponse.getResultCode() == 209) {
                            return Observable.error(e);
                        }
                    }
                }
            }
            // Every other error, including an HttpException without such a body, counts against
            // the retry budget.
            retryCount++;
            if (retryCount <= maxRetries) {
                return Observable.timer(retryDelaySeconds, TimeUnit.SECONDS);
            } else {
                return Observable.error(e);
            }
        }
    }

    public ChunkedUploadStrategy(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
        this.partProgress = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public Observable<ApiResponse<UploadResponse>> upload(final UploadTask task,
            UploadProgressListener progressListener) {
        task.resumed = true;
        // The publish call is chained only after the part stage emits its single Boolean.
        return uploadSegments(task)
                .flatMap((ready) -> uploadIfReady(task, ready));
    }

    private ObservableSource<ApiResponse<UploadResponse>> uploadIfReady(UploadTask task, Boolean ready) {
        if (ready) {
            return uploadWhole(task);
        } else {
            // A false result is reported as a user cancel when the progress callback set the flag,
            // and otherwise as a segment failure.
            if (!cancelled) {
                return Observable.error(new SegmentUploadFailedException());
            } else {
                return Observable.error(new UserCancelledException());
            }
        }
    }

    private Observable<Boolean> uploadSegments(final UploadTask task) {
        // Kept in a field because the chunk and part log calls later in the chain read it.
        startTime = System.currentTimeMillis();
        allPartsOk = true;
        final long requestStartTime = System.currentTimeMillis();
        // The whole file is read for the checksum on the calling thread, before the Observable is
        // returned, and duration records how long that took. If reading fails, computeCrc32 yields
        // -1.
        final int size = (int) new File(task.config.filePath).length();
        final long crc32 = computeCrc32(task.config.filePath);
        final long duration = System.currentTimeMillis() - requestStartTime;
        return UploadApis.goUploadApi().getPartKey(size, crc32)
                .observeOn(
                        RxSchedulers.MAIN)
                .doOnError(Consumers.wrap((error) -> {
                    UploadProgressLogger.logUploadFailure(requestStartTime, duration, startTime,
                            ErrorUtils.getErrorCode(error), ErrorUtils.getErrorMessage(error), error, task);
                }))
                .doOnNext(Consumers.wrap((response) -> {
                    String goHost = response.raw().request().url().host();
                    String uploadHost = UrlUtils.getHost(response.raw().request().url().toString());
                    UploadProgressLogger.logUploadStart(response.raw().sentRequestAtMillis(), duration, uploadHost,
                            goHost, task, requestStartTime);
                }))
                .map(new ResponseMapper<>())
                .doOnNext((response) -> {
                    // Ceiling division: a 10,000,000-byte file with 4,194,304-byte parts gives
                    // (10,000,000 + 4,194,303) / 4,194,304 = 3 parts.
                    partCount = (int) ((size + (long) response.partSize - 1) / response.partSize);
                    fileKey = response.fileKey;
                })
                .flatMap((response) -> {
                    return Observable.range(0, partCount)
                            .doOnNext((rawIndex) -> {
                                // Adds this part's progress slot before its upload starts. range
                                // emits in order, and the part's listener later calls set on that
                                // index.
                                partProgress.add(0);
                            })
                            .flatMap((rawIndex) -> {
                                int index = rawIndex;
                                int offset = response.partSize * index;
                                long partSize = response.partSize;
                                // last part
                                if (index == partCount - 1) {
                                    // In the example above, the third part starts at offset
                                    // 8,388,608 and takes the remaining 1,611,392 bytes.
                                    partSize = Math.min(size - offset, response.partSize);
                                }
                                UploadProgressListener eventListener = createProgressListener(index,
                                        size);
                                return uploadPart(task, index, response.fileKey, offset, partSize,
                                        eventListener)
                                        .map(new ResponseMapper<>());
                            })
                            .doOnError((error) -> {
                                // Records the failure. The error also bypasses the buffer and map
                                // below and reaches the logging handler.
                                allPartsOk = false;
                            })
                            // succeeds only when every part has been uploaded
                            .buffer(partCount)
                            .map((list) -> {
                                // Buffering partCount items gives one response per part, and the
                                // size check plus the flag turn that list into the readiness
                                // Boolean.
                                return list.size() == partCount && allPartsOk;
                            })
                            .doOnNext((ready) -> {
                                if (ready) {
                                    UploadProgressLogger.logChunkStart(startTime, size, partCount,
                                            task);
                                }
                            })
                            .doOnError((error) -> {
                                // A cancelled run is logged as progress with the bytes sent so
                                // far; any other error is logged as a chunk failure.
                                if (cancelled) {
                                    UploadProgressLogger.logChunkProgress(startTime, failureCount,
                                            partCount, size, sumPartProgress(), task);
                                } else {
                                    UploadProgressLogger.logChunkFailure(startTime, failureCount,
                                            partCount, size, sumPartProgress(), task,
                                            error);
                                }
                            })
                            .defaultIfEmpty(false);
                });
    }

    private Observable<ApiResponse<UploadResponse>> uploadWhole(UploadTask task) {
        // Copies the read-only map from buildParams so the publish-specific keys can be added.
        Map<String, String> params = new HashMap<>(UploadParams.buildParams(task));
        params.put("fileType", "normal");
        // fileKey is set by the key response in uploadSegments, so this call must follow that
        // stage.
        params.put("fileKey", fileKey);
        final long requestStartTime = System.currentTimeMillis();
        return UploadApis.partUploadApi().publishPart(params,
                UploadFileKeys.fileKey(task))
                .observeOn(RxSchedulers.MAIN)
                .doOnNext(Consumers.wrap((response) -> {
                    String goHost = response.raw().request().url().host();
                    String uploadHost = UrlUtils.getHost(response.raw().request().url().toString());
                    UploadProgressLogger.logSessionStart(uploadHost, goHost,
                            response.raw().sentRequestAtMillis(), task.key);
                }))
                .doOnError((error) -> {
                    UploadProgressLogger.logSessionFailure(ErrorUtils.getErrorCode(error),
                            ErrorUtils.getErrorMessage(error), requestStartTime, task);
                });
    }

    /**
     * Sends one byte range of the file as a multipart part, tagged with the file key and part
     * index.
     */
    private Observable<ApiResponse<ResponseConstants>> uploadPart(UploadTask task, int partIndex,
            String fileKey, int offset, long length, UploadProgressListener eventListener) {
        final long requestStartTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("fileKey", fileKey);
        params.put("partIndex", String.valueOf(partIndex));
        final long totalSize = new File(task.config.filePath).length();
        final MultipartBody.Part partFile =
                MultipartUtils.createRangePart("partFile", new File(task.config.filePath), offset, length,
                        eventListener, MultipartUtils.DEFAULT_MEDIA_TYPE);
        return UploadApis.partUploadApi().uploadPart(MultipartUtils.createPartMap(params),
                partFile)
                .observeOn(RxSchedulers.MAIN)
                .retryWhen(new RetryPolicy())
                .doOnNext(Consumers.wrap((rawResponse) -> {
                    ApiResponse<ResponseConstants> response = (ApiResponse<ResponseConstants>) rawResponse;
                    String goHost = response.raw().request().url().host();
                    String uploadHost = UrlUtils.getHost(response.raw().request().url().toString());
                    UploadProgressLogger.logFileStart(uploadHost, goHost,
                            totalSize, requestStartTime, task);
                }))
                .doOnError(
                        (rawError) -> {
                            // Counted here so the chunk-level logs can report how many parts
                            // failed.
                            failureCount++;
                        })
                .doOnError(createErrorHandler(totalSize, requestStartTime, task));
    }

    private Consumer<Throwable> createErrorHandler(final long totalSize, final long requestStartTime,
            final UploadTask task) {
        return Consumers.wrap((error) -> {
            reportError(totalSize, requestStartTime, task, error);
        });
    }

    private void reportError(long totalSize, long requestStartTime, final UploadTask task,
            Throwable error) {
        // Cancellation logs file progress; any other error logs a file failure with the error
        // attached.
        if (cancelled) {
            UploadProgressLogger.logFileProgress(ErrorUtils.getErrorMessage(error),
                    ErrorUtils.getErrorCode(error),
                    totalSize, sumPartProgress(), requestStartTime, task);
        } else {
            UploadProgressLogger.logFileFailure(ErrorUtils.getErrorMessage(error), ErrorUtils.getErrorCode(error),
                    totalSize, sumPartProgress(), requestStartTime, task, error);
        }
    }

    /**
     * Progress callback for one part. It stores that part's sent bytes, then reports the sum
     * across all parts against the whole file size to the outer listener, whose return value
     * becomes the cancel flag. For example, parts at 4,194,304 and 1,000,000 bytes report
     * 5,194,304. Once cancelled, it returns true without recording anything.
     */
    UploadProgressListener createProgressListener(final int partIndex, final int totalSize) {
        return (uploadedSize, unused, progressInfo) -> {
            if (cancelled) {
                return cancelled;
            }
            partProgress.set(partIndex, uploadedSize);
            if (progressListener != null) {
                cancelled = progressListener
                        .onProgress(sumPartProgress(), totalSize, progressInfo);
            }
            return cancelled;
        };
    }

    int sumPartProgress() {
        int size = 0;
        for (int index = 0, s = partProgress.size(); index < s; index++) {
            size += partProgress.get(index);
        }
        return size;
    }

    /**
     * Streams the file through a CRC32 in 4 KiB reads, and the stream is closed in finally either
     * way. A result of -1 means the file could not be read.
     */
    private static long computeCrc32(String fileName) {
        InputStream in = null;
        long crc32 = -1;
        try {
            in = new BufferedInputStream(new FileInputStream(fileName));
            CRC32 crc32Generator = new CRC32();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                crc32Generator.update(buffer, 0, length);
            }
            crc32 = crc32Generator.getValue();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return crc32;
    }
}
