package com.dalrario.retrofit.multipart;

/** Hears an upload's progress: bytes sent of the total; returning true stops the upload. */
public interface UploadProgressListener {
  boolean onProgress(int progress, int total, Object context);
}
