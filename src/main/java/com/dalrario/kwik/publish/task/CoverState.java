package com.dalrario.kwik.publish.task;

import com.dalrario.kwik.publish.request.PublishRequest;

/**
 * The render of a publish task's project to its file: states 1 started, 2 rendering, 3 done,
 * 4 failed, 5 cancelled; the progress (0 to 1), the error and its code, the start and end times,
 * whether the project was transcoded, and what is rendered (editInfo).
 */
public class CoverState {
  public final long taskId;
  public final String name;
  public final PublishRequest editInfo;
  public int state;
  public float progress;
  public Throwable error;
  public int errorCode;
  public long startTime;
  public long endTime;
  public boolean transcode = true;

  public CoverState(long taskId, String name, PublishRequest editInfo) {
    this.taskId = taskId;
    this.name = name;
    this.editInfo = editInfo;
  }
}
