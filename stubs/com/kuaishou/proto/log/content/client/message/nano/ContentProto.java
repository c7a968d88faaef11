// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.proto.log.content.client.message.nano;

import com.kuaishou.nano.StubMessageNano;

public interface ContentProto {
  class ContentPackage extends StubMessageNano {
    public UploadRequestInfo requestInfo;
    public UploadFileParams uploadFileParams;
    public UploadTokenParams uploadTokenParams;
  }

  class UploadFileParams extends StubMessageNano {
    public int uploadType;
    public int uploadMode;
    public long fileLength;
    public long videoDuration;
    public String pipelineStatistic = "";
    public int pipelineStatus;
    public int closeReason;
    public long encodeConfigId;
    public String host = "";
    public String url = "";
    public long uploadedSize;
    public int totalChunks;
    public int uploadedChunks;
  }

  class UploadRequestInfo extends StubMessageNano {
    public String host = "";
    public String fileKey = "";
    public ServerAddress[] servers;

    public static class ServerAddress extends StubMessageNano {
      public String host = "";
      public int port;
      public String protocol = "";
    }
  }

  class UploadTokenParams extends StubMessageNano {
    public long sessionToken;
    public long timeCost;
    public String route = "";
    public String ip = "";
    public long encodeConfigId;
  }
}
