// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.proto.log.stat.client.message;

import com.kuaishou.nano.StubMessageNano;

public interface StatProto {
  class UploadStat extends StubMessageNano {
    public long timeCost;
    public int errorCode;
    public String message = "";
    public int resultType;
  }
}
