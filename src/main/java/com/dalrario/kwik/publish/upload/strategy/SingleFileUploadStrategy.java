/*
 * Uploads the task's file in one multipart request after hashing it. The MD5 is computed when the
 * Observable is subscribed and added to the shared upload params. Image files go to the status
 * endpoint as an "image" part. Anything else goes to the status-and-cover endpoint as a "photo"
 * part with an optional cover. Both branches retry using the task config's retry count.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.kwik.publish.upload.RetryFunction;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.kwik.publish.upload.params.UploadParams;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.NameUtil;
import com.dalrario.util.file.PathUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SingleFileUploadStrategy implements UploadStrategy<UploadTask, UploadResponse> {
    @Override
    public Observable<ApiResponse<UploadResponse>> upload(final UploadTask task,
            final UploadProgressListener progressListener) {
        final File file = new File(task.config.filePath);
        // fromCallable defers the hash until subscription, so the file is read on the subscribing
        // thread, not when upload is called.
        return Observable.fromCallable(() -> computeMd5(file))
                .flatMap((md5) -> uploadFile(task, file, progressListener, md5));
    }

    private static String computeMd5(File file) {
        return NameUtil.getFileMd5(file);
    }

    private static ObservableSource<ApiResponse<UploadResponse>> uploadFile(
            UploadTask task,
            File file,
            UploadProgressListener progressListener,
            String md5
    ) {
        Map<String, String> params = new HashMap<>(UploadParams.buildParams(task));
        params.put("md5", md5);
        ObservableSource<ApiResponse<UploadResponse>> upload;
        // The endpoint choice depends only on the file path, through PathUtils.
        if (PathUtils.isImageFile(file.getAbsolutePath())) {
            upload = UploadApis.goUploadApi()
                    .uploadStatus(MultipartUtils.createPartMap(params),
                            MultipartUtils.createFilePart("image", file, progressListener))
                    .observeOn(RxSchedulers.MAIN)
                    .retryWhen(new RetryFunction(task.config.retryCount));
        } else {
            File coverFile = new File(task.config.coverFilePath);
            upload = UploadApis.goUploadApi()
                    .uploadStatusAndCover(MultipartUtils.createPartMap(params),
                            MultipartUtils.createFilePart("photo", file, progressListener),
                            coverFile.exists() ? MultipartUtils.createFilePart("cover", coverFile, null) : null)
                    .retryWhen(new RetryFunction(task.config.retryCount))
                    .observeOn(RxSchedulers.MAIN);
        }
        return upload;
    }

}
