// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.proto.log.event.client.message;

import com.kuaishou.nano.StubMessageNano;

public interface EventProto {
  class ExtraPackage extends StubMessageNano {
    public UploadServerInfo serverInfo;
  }

  class UploadServerInfo extends StubMessageNano {
    public int type;
    public String detail = "";
  }
}
