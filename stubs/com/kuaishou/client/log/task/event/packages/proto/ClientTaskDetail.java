// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.client.log.task.event.packages.proto;

import com.kuaishou.nano.StubMessageNano;

public interface ClientTaskDetail {
  class TaskDetailPackage extends StubMessageNano {
    public UploadDetailPackage uploadDetailPackage;
  }

  class UploadDetailPackage extends StubMessageNano {
    public int retryCount;
    public long encodeConfigId;
    public long fileLength;
    public long completedLength;
    public int fileType;
    public String pipelineStatistic = "";
    public int pipelineStatus;
    public int pipelineCloseReason;
    public long userWaitingTime;
    public long transcodeAndPublishVideoDuration;
    public boolean pipelineFailedThenFallback;
    public String postId = "";
    public String host = "";
    public String ip = "";
  }
}
