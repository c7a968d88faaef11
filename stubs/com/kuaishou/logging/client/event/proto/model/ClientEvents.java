// Stand-in for the maker's client-log protobuf messages (not served by any registry): the fields the app sets.
package com.kuaishou.logging.client.event.proto.model;

import com.kuaishou.nano.StubMessageNano;

public final class ClientEvents {
  private ClientEvents() {
  }

  public static class PagePackage extends StubMessageNano {
    public String page = "";
  }
}
