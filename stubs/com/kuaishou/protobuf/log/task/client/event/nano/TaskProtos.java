// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.protobuf.log.task.client.event.nano;

import com.kuaishou.nano.StubMessageNano;

public interface TaskProtos {
  class TaskDetailPackage extends StubMessageNano {
    public TaskStatus taskStatus;
    public UploadDetailPackage uploadDetail;
  }

  class TaskStatus extends StubMessageNano {
    public int status;
    public int type;
  }

  class UploadDetailPackage extends StubMessageNano {
    public int retryCount;
    public int uploadType;
    public String pipelineStatistic = "";
    public int pipelineStatus;
    public int pipelineCloseReason;
    public long userWaitingTime;
    public boolean fallbackUsed;
    public long transcodeAndPublishDuration;
  }
}
