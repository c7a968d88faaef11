// Stand-in for the maker's client-log protobuf message (not served by any registry): the fields the app sets.
package com.kuaishou.client.log.event.proto.gen.nano;

import com.kuaishou.nano.StubMessageNano;

public class ElementPackage extends StubMessageNano {
  public String name = "";
  public int type;
  public int status;
  public int action;
  public int index;
  public double value;
}
