package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.request.PublishRequest;
import com.dalrario.kwik.publish.upload.UploadParams;

/**
 * What a publish task is made from: its id and name, the render of the edited project to a file
 * (coverParams, also the mediaFile the logs read; null when a file is uploaded as it is), the
 * upload (uploadParams), where the work came from (sourceInfo) and the task's extra.
 */
public class PublishInfo {
  public long id;
  public String name;
  public int taskType;
  public String taskExtra;
  public PublishRequest coverParams;
  public PublishRequest mediaFile;
  public UploadParams uploadParams;
  public SourceInfo sourceInfo;

  /** Where the published work came from, for the logs. */
  public static class SourceInfo {
    public String recordSource;
    public String source;
    public String mediaType;
    public String path;
  }
}
