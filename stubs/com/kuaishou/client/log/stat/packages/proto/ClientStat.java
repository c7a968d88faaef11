// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.client.log.stat.packages.proto;

import com.kuaishou.nano.StubMessageNano;

public interface ClientStat {
  class ResultPackage extends StubMessageNano {
    public int type;
    public long timeCost;
    public String message = "";
    public int code;
  }
}
