// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.proto.log.client.event.content.model;

import com.kuaishou.nano.StubMessageNano;

public class UserPackage extends StubMessageNano {
  public String id = "";
}
