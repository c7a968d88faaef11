// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.proto.client.log.event.nano;

import com.kuaishou.nano.StubMessageNano;

public interface LogPackages {
  class PagePackage extends StubMessageNano {
    public String page = "";
  }
}
