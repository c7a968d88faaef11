/*
 * Creates PublishTasks that get a cover state or an upload state only when the PublishInfo carries
 * the matching params. attachUpload later replaces a task's upload state in place and returns the
 * same task.
 */
package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.task.CoverState;
import com.dalrario.kwik.publish.upload.UploadParams;
import com.dalrario.kwik.publish.upload.UploadTask;

final class PublishTaskFactory {
  static PublishTask create(PublishInfo params) {
    PublishTask task = new PublishTask(params);
    if (params.coverParams != null) {
      task.coverState = new CoverState(task.id, task.name, params.coverParams);
    }
    if (params.uploadParams != null) {
      task.uploadState = new UploadTask(task.id, task.name, params.uploadParams);
    }
    return task;
  }

  static PublishTask attachUpload(PublishTask task, UploadParams params) {
    task.uploadState = new UploadTask(task.id, task.name, params);
    return task;
  }
}
