// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.event.data.proto.model;

import com.kuaishou.nano.StubMessageNano;

public class PagePackage extends StubMessageNano {
  public int pageId;
}
