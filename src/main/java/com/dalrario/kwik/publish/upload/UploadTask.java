/*
 * Holds one upload's fixed id, key and config, plus the mutable state, progress, result, error and
 * pipeline statistics that the upload manager and worker fill in and the stats reporter reads.
 */
package com.dalrario.kwik.publish.upload;

import com.ks.ksuploader.KSUploaderCloseReason;
import com.dalrario.kwik.publish.upload.model.UploadResponse;
import com.dalrario.retrofit.model.ApiResponse;

public class UploadTask implements Cloneable {
  public final long taskId;
  public final String key;
  public final UploadParams config;

  public int state;
  public float progress;
  public UploadResponse result;
  public Throwable error;

  public String statusMessage;
  public String statistic;
  public long status;
  public KSUploaderCloseReason closeReason;
  public long startTime;
  public long endTime;
  public boolean fallbackUsed;
  public int retryCount;
  public int fallbackRetryCount;

  public ApiResponse<UploadResponse> response;
  public transient boolean resumed;

  public UploadTask(long taskId, String key, UploadParams config) {
    this.taskId = taskId;
    this.key = key;
    this.config = config;
  }

  @Override
  public Object clone() {
    return copy();
  }

  /**
   * A shallow copy via Object.clone: the snapshot owns its primitive fields but shares config,
   * result, error and response. Since the class implements Cloneable, CloneNotSupportedException
   * cannot occur.
   */
  public UploadTask copy() {
    try {
      return (UploadTask) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return null;
  }
}
