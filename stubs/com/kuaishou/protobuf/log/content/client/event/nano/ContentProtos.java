// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.protobuf.log.content.client.event.nano;

import com.kuaishou.nano.StubMessageNano;

public interface ContentProtos {
  class ContentPackage extends StubMessageNano {
    public PhotoTarget photoTarget;
    public VideoFileInfo videoFileInfo;
  }

  class PhotoTarget extends StubMessageNano {
    public int type;
    public String identity = "";
  }

  class VideoFileInfo extends StubMessageNano {
    public String filePath = "";
    public int codec;
    public float bitrate;
    public long duration;
    public long fileSize;
    public int videoWidth;
    public int videoHeight;
  }
}
