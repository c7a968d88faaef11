package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.request.PublishRequest;
import com.dalrario.kwik.publish.upload.UploadParams;

/** A publish to start: its type, the render of the project (null: upload the file as it is) and the upload. */
public final class PublishTaskInfo {
  public final int taskType;
  public final PublishRequest request;
  public final UploadParams uploadParams;

  public PublishTaskInfo(int taskType, PublishRequest request, UploadParams uploadParams) {
    this.taskType = taskType;
    this.request = request;
    this.uploadParams = uploadParams;
  }
}
