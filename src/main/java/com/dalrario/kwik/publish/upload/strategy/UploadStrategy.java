/*
 * Common contract for the upload strategies: turn a request into an API response stream while
 * reporting byte progress to the listener.
 */
package com.dalrario.kwik.publish.upload.strategy;

import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.UploadProgressListener;

import io.reactivex.Observable;

public interface UploadStrategy<REQUEST, RESPONSE> {
    Observable<ApiResponse<RESPONSE>> upload(REQUEST request, UploadProgressListener progressListener);
}
