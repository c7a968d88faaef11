// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.content.data.proto.model;

import com.kuaishou.nano.StubMessageNano;

public class TopicPackage extends StubMessageNano {
  public int category;
  public String id = "";
  public int index;
  public String keyword = "";
  public String name = "";
  public int type;
}
