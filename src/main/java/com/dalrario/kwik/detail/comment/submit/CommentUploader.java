/*
 * Uploads a recorded voice file as a multipart request. The duration goes into a text part map
 * under "duration" and the file goes under "file", with upload progress sent to the given
 * listener. The result is observed on the main thread, ready for CommentSender to chain the
 * comment post.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.api.DetailApi;
import com.dalrario.kwik.model.response.VoiceKeyResponse;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CommentUploader {
    public static Observable<ApiResponse<VoiceKeyResponse>> uploadVoice(String voicePath, int voiceLength, UploadProgressListener progressListener) {
        Map<String, String> params = new HashMap<>();
        // The length is sent as a decimal string, for example 4 becomes "4".
        params.put("duration", String.valueOf(voiceLength));
        return DetailApi.get().uploadVoice(MultipartUtils.createPartMap(params), MultipartUtils.createFilePart("file", new File(voicePath), progressListener)).observeOn(RxSchedulers.MAIN);
    }
}
