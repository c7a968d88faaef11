// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.protobuf.log.time.client.event.nano;

import com.kuaishou.nano.StubMessageNano;

public interface TimeProtos {
  class TimePackage extends StubMessageNano {
    public int type;
    public long timeCost;
  }
}
