// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.event.data.proto.model;

import com.kuaishou.client.log.content.data.proto.model.ContentPackage;
import com.kuaishou.nano.StubMessageNano;

public class ElementPackage extends StubMessageNano {
  public PagePackage pagePackage;
  public ActionPackage actionPackage;
  public ContentPackage contentPackage;
}
