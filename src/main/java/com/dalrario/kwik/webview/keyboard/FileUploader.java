package com.dalrario.kwik.webview.keyboard;

import com.dalrario.kwik.model.response.ResponseConstants;
import com.dalrario.kwik.publish.upload.api.UploadApis;
import com.dalrario.retrofit.model.ApiResponse;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.multipart.UploadProgressListener;
import com.dalrario.retrofit.scheduler.RxSchedulers;

import java.io.File;

import io.reactivex.Observable;

/** Uploads a file a page asked for, under the upload token the page got from the server. */
public final class FileUploader {
  private FileUploader() {
  }

  /** The reply comes on the main thread; the listener hears the bytes written as they go. */
  public static Observable<ApiResponse<ResponseConstants>> upload(String uploadToken, String file,
      UploadProgressListener listener) {
    return UploadApis.goUploadApi()
        .uploadFile(uploadToken, MultipartUtils.createFilePart("file", new File(file), listener))
        .observeOn(RxSchedulers.MAIN);
  }
}
