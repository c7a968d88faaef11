package com.dalrario.retrofit.multipart;

/** Hears how much of a request body has been written. */
public interface UploadProgressListener {
  /**
   * progress of total bytes written; obj is what is being written (the file). Returning true
   * aborts the upload.
   */
  boolean onProgress(int progress, int total, Object obj);
}
