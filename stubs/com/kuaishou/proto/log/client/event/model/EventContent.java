// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.client.event.model;

import com.kuaishou.nano.StubMessageNano;

public final class EventContent {
  public static class ClickParams extends StubMessageNano {
    public int page;
  }
}
