// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields
// the app sets; the upload and publish logs write them to the system log.
package com.kuaishou.log.proto.event.client.nano;

import com.kuaishou.nano.StubMessageNano;

public interface ClientEvent {
  class PagePackage extends StubMessageNano {
    public String page = "";
  }
}
